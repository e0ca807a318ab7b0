/*
 * Splash ad that never produces an ad. Loading reports a timeout at once, so through loadAndShowAd
 * the caller's load listener always gets onTimeout and showAd is never reached. The remaining
 * members do nothing, and isLoaded always returns false.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 开屏广告
 */
public class SplashAd implements Ad {
    @Override
    public void loadAd(Activity activity, ViewGroup container, String posId, AdLoadListener adLoadListener) {
        // The listener is optional; with a null one the timeout is simply not reported.
        if (adLoadListener != null) {
            adLoadListener.onTimeout();
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, AdShowListener adShowListener) {
    }

    @Override
    public void loadAndShowAd(Activity activity, String posId, ViewGroup container, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        // The inner listener forwards each load result to the caller's listener, and only onLoaded
        // goes on to show the ad in the same container. With loadAd as it stands, only onTimeout
        // is ever forwarded.
        loadAd(activity, container, posId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                showAd(activity, container, adShowListener);
            }

            @Override
            public void onError(String msg) {
                if (adLoadListener != null) {
                    adLoadListener.onError(msg);
                }
            }

            @Override
            public void onTimeout() {
                if (adLoadListener != null) {
                    adLoadListener.onTimeout();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void destroy() {

    }
}
