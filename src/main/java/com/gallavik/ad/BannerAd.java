/*
 * Puts the ad library's banner behind the Ad interface, for both the banner and the native ad.
 * Loading is only a support check. loadAd waits, polling every second, until AdSDK has started,
 * then marks itself loaded if the library reports support and tells the listener. showAd hands the
 * container to the library and forwards its callbacks. Both a failed show and a close run destroy,
 * which clears the loaded flag and empties the container.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

/**
 * An ad shown inside a container: the banner, and the native ad. destroy takes its view out of
 * the container.
 */
public class BannerAd implements Ad {
    private ViewGroup mContainer;
    private boolean mLoaded;

    @Override
    public void loadAd(Activity activity, ViewGroup container, String codeId, AdLoadListener listener) {
        if (!AdSDK.isInit()) {
            LogUtils.d("BannerAd loadAd not init");
            // Retries on the UI thread every 1000 ms while AdSDK is not started, so the listener
            // is called only after AdSDK.init has run.
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, container, codeId, listener), 1000);
            return;
        }
        // Here, loaded means only that the library's support check with argument 1 passed. Nothing
        // is fetched ahead of the show.
        mLoaded = MetaAdApi.get().isInSupportVersion(1);
        if (null != listener) {
            if (mLoaded) {
                listener.onLoaded();
            } else {
                listener.onError("Not Support");
            }
        }
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener listener) {
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, AdShowListener listener) {
        // Without a successful load the show is dropped silently, and no listener method is
        // called.
        if (!isLoaded()) {
            return;
        }
        // Kept so that destroy can empty this container later. Before the first show it is null,
        // so destroy removes nothing.
        mContainer = container;
        MetaAdApi.get().showBannerAd(container, new IAdCallback() {
            @Override
            public void onAdShow() {
                LogUtils.d("BannerAd onAdShow");
                if (null != listener) {
                    listener.onShown();
                }
            }

            @Override
            public void onAdShowFailed(int code, String message) {
                LogUtils.e("BannerAd onAdShowFailed errCode: " + code + ", errMsg: " + message);
                // destroy runs before the listener, so the listener already sees an empty
                // container and isLoaded false.
                destroy();
                if (null != listener) {
                    listener.onError(message);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.d("BannerAd onAdClick");
            }

            @Override
            public void onAdClose() {
                LogUtils.d("BannerAd onAdClose");
                // As on failure, the container is emptied and the loaded flag cleared before the
                // caller hears of the close.
                destroy();
                if (null != listener) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener listener) {
    }

    @Override
    public void loadAndShowAd(Activity activity, String codeId, ViewGroup container, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        loadAd(activity, container, codeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (null != adLoadListener) {
                    adLoadListener.onLoaded();
                }
                // The show starts only after the caller's load listener has been told, and never
                // on error or timeout.
                showAd(activity, container, adShowListener);
            }

            @Override
            public void onError(String message) {
                if (null != adLoadListener) {
                    adLoadListener.onError(message);
                }
            }

            @Override
            public void onTimeout() {
                if (null != adLoadListener) {
                    adLoadListener.onTimeout();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener listener) {
    }

    @Override
    public void destroy() {
        // Helpers call this before replacing an ad. It removes every child of the container, not
        // only the banner's view.
        mLoaded = false;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
    }
}
