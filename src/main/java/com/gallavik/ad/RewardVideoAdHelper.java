/*
 * Holds one reward video, loaded ahead by loadAd on the resumed activity and shown by showAd.
 * mAdLoading lets one load run at a time. isLoaded is set by the load callback and cleared once
 * the video shows. mAdShowing blocks a second show until close or error. showAd reports through
 * the callback at most once, using a per-show rewarded flag, and reloads after a close.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.Constants;
import com.gallavik.XlabHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reward video, in the flow of InterstitialAdHelper with its own ad and id.
 */
public class RewardVideoAdHelper {

    private static FullscreenVideoAd mAd;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("RewardVideo load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("RewardVideo load.currentActivity is null");
            return;
        }

        // Claims the loading slot in one atomic step. All three load outcomes release it; if one
        // did not, every later load would return here.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("RewardVideo load.Is loading,not load again");
            return;
        }

        // The container argument is null because the video is fullscreen.
        mAd = new FullscreenVideoAd();
        mAd.loadAd(currentActivity, null, "999000000", new AdLoadListener() {
            @Override
            public void onLoaded() {
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String message) {
                LogUtils.e("RewardVideo load.error.e=" + message);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * Reports true once the video has rewarded and closed; false when it failed, or at once when
     * nothing is loaded (a load then starts) or a video is already showing.
     */
    public static void showAd(final XlabHelper.Action callback) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (!Constants.PREF_CAN_SHOW_AD || currentActivity == null || !isAdLoaded()) {
            LogUtils.d("RewardVideo show.Can not show or is unload");
            loadAd();
            // Each refused call also starts a load, so a later call may find the video ready.
            callback.onReward(false);
            return;
        }
        if (mAdShowing.getAndSet(true)) {
            LogUtils.d("RewardVideo show.Is showing");
            callback.onReward(false);
            return;
        }

        // rewarded records onRewarded. reported makes the callback fire at most once, even when
        // both onError and onClose arrive.
        final AtomicBoolean rewarded = new AtomicBoolean();
        final AtomicBoolean reported = new AtomicBoolean();
        mAd.showAd(currentActivity, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("RewardVideo show. success");
                isLoaded.set(false);
            }

            @Override
            public void onClose() {
                LogUtils.d("RewardVideo show. close");
                mAdShowing.set(false);
                if (!reported.getAndSet(true)) {
                    // The reward counts only if onRewarded came before the close. A close without
                    // it reports false.
                    callback.onReward(rewarded.get());
                }
                loadAd();
            }

            @Override
            public void onRewarded() {
                rewarded.set(true);
            }

            @Override
            public void onError(String message) {
                LogUtils.e("RewardVideo show. error,e=" + message);
                mAdShowing.set(false);
                // Unlike onClose, no reload starts here.
                if (!reported.getAndSet(true)) {
                    callback.onReward(false);
                }
            }
        });
    }
}
