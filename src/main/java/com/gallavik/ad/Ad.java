package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad of the ad SDK: load it, then show it into a container (null for fullscreen ads).
 */
public interface Ad {
    void loadAd(Activity activity, ViewGroup container, String codeId, AdLoadListener listener);

    void bindLoadListener(Activity activity, AdLoadListener listener);

    void showAd(Activity activity, ViewGroup container, AdShowListener listener);

    void bindShowListener(Activity activity, AdShowListener listener);

    void loadAndShowAd(Activity activity, String codeId, ViewGroup container, AdLoadListener adLoadListener, AdShowListener adShowListener);

    boolean isLoaded();

    void bindDislikeListener(Activity activity, AdShowListener listener);

    void destroy();
}
