/*
 * Adapts MetaAdApi's video ad to the Ad interface. loadAd reports success or failure from an API
 * support-version check, retrying each second until AdSDK is initialised. isLoaded checks a
 * different support version. showAd waits two seconds, then calls showVideoAd with the stored code
 * parsed as an integer, and maps the SDK callbacks onto AdShowListener and a static showing flag.
 * The bind methods and destroy have empty bodies.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

public class FullscreenVideoAd implements Ad {
    /**
     * Static, so shared by every instance. It is set only in onAdShow and cleared by skip, reward,
     * click, either close and show failure.
     */
    public static boolean fullscreenVideoAdIsShowing;
    private String codeId;

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String codeId, AdLoadListener listener) {
        // Cleared on every load attempt, including the delayed retries.
        fullscreenVideoAdIsShowing = false;
        if (!AdSDK.isInit()) {
            LogUtils.d("loadAd not init");
            // Retries without limit, once per second, with the same arguments until AdSDK reports
            // init; the listener is called only after that.
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, codeId, listener), 1000);
            return;
        }

        // Stored only after init. showAdExe parses it with Integer.parseInt, so it must be a
        // decimal integer string or the show throws NumberFormatException.
        this.codeId = codeId;
        if (MetaAdApi.get().isInSupportVersion(1)) {
            if (null != listener) {
                listener.onLoaded();
            }
        } else {
            if (null != listener) {
                listener.onError("Not Support");
            }
        }
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener listener) {
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener listener) {
        // Returns without calling the listener, so callers get no callback when the support check
        // fails.
        if (!isLoaded()) {
            return;
        }
        // The video starts two seconds later on the UI thread, not within this call.
        ThreadUtils.runOnUiThreadDelayed(() -> showAdExe(activity, parent, listener), 2 * 1000);
    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener listener) {

    }

    /**
     * Shows straight after a successful load. onTimeout is left empty; loadAd here never calls it.
     */
    @Override
    public void loadAndShowAd(Activity activity, String codeId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        loadAd(activity, parent, codeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (null != adLoadListener) {
                    adLoadListener.onLoaded();
                }
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onError(String e) {
                if (null != adLoadListener) {
                    adLoadListener.onError(e);
                }
            }

            @Override
            public void onTimeout() {

            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Independent of loadAd: true whenever the API reports support for version 3, even if no
        // load ran.
        return MetaAdApi.get().isInSupportVersion(3);
    }


    public void showAdExe(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        LogUtils.d("FullscreenVideoAd:" + codeId);
        MetaAdApi.get().showVideoAd(Integer.parseInt(codeId),
                new IAdCallback.IVideoIAdCallback() {
                    @Override
                    public void onAdClickSkip() {
                        LogUtils.d("FullscreenVideoAd onAdClickSkip");
                        fullscreenVideoAdIsShowing = false;
                        if (null != adShowListener) {
                            adShowListener.onError("onSkippedVideo");
                        }
                    }

                    @Override
                    public void onAdReward() {
                        LogUtils.d("FullscreenVideoAd onAdReward");
                        fullscreenVideoAdIsShowing = false;
                        if (null != adShowListener) {
                            adShowListener.onRewarded();
                        }
                    }

                    @Override
                    public void onAdClose(Boolean isAwarded) {
                        fullscreenVideoAdIsShowing = false;
                        LogUtils.d("FullscreenVideoAd onAdClose");
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.d("FullscreenVideoAd onAdShow");
                        fullscreenVideoAdIsShowing = true;
                        if (null != adShowListener) {
                            adShowListener.onShown();
                        }
                        PromoSDK.onWatchAppAd();
                    }

                    @Override
                    public void onAdShowFailed(int code, String message) {
                        LogUtils.e("FullscreenVideoAd onAdShowFailed errCode: " + code + ", errMsg: " + message);
                        fullscreenVideoAdIsShowing = false;
                        // destroy has an empty body, so this call has no effect.
                        destroy();
                        if (null != adShowListener) {
                            adShowListener.onError(message);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        fullscreenVideoAdIsShowing = false;
                        LogUtils.d("FullscreenVideoAd onAdClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.d("FullscreenVideoAd onAdClose");
                        fullscreenVideoAdIsShowing = false;
                        destroy();
                        if (null != adShowListener) {
                            adShowListener.onClose();
                        }
                    }
                });
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener listener) {

    }

    /**
     * Empty, so the destroy calls in the helpers release nothing.
     */
    @Override
    public void destroy() {

    }
}
