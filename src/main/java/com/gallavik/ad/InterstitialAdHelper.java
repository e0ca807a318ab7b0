/*
 * Loads and shows a fullscreen video ad with code "999000001" through one static
 * FullscreenVideoAd, and shows it only in the Unity game activity. A show also needs the launch
 * delay to have passed and, for spot triggers, the ITL_CD cooldown since ITL_SHOW_TIME.
 * HalfInterstitialAdHelper reads and writes the same two preference keys, so their cooldowns are
 * shared. showAd starts a load when nothing is ready and returns; a later call performs the show.
 * Two flags guard showing, and a close triggers the next load.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.Constants;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialAdHelper {

    private static FullscreenVideoAd mAd;
    /**
     * Set for the duration of a load and cleared by the loaded or error callback.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Claimed atomically right before a show and released only by onClose or onError.
     */
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * Cleared on shown, so isAdLoaded turns false and each display needs a new load.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    public static int TYPE_SPOT = 0;    //定点
    public static int TYPE_TIMER = 1;   //倒计时
    private static boolean isShowing = false;


    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("Interstitial load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("Interstitial load.currentActivity is null");
            return;
        }

        // The atomic claim keeps overlapping calls from replacing mAd while a load is pending.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("Interstitial load.Is loading,not load again");
            return;
        }

        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        mAd = new FullscreenVideoAd();
        // The load callbacks here log nothing except onTimeout, which FullscreenVideoAd's loadAd
        // never calls.
        mAd.loadAd(currentActivity, null, "999000001", new AdLoadListener() {
            @Override
            public void onLoaded() {
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String message) {
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("Interstitial load.timeout");
            }
        });
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(boolean isRetry) {
        showAd(isRetry, TYPE_SPOT);
    }

    public static void showAd(boolean isRetry, int type) {
        if (!Constants.PREF_CAN_SHOW_AD){
            LogUtils.d("Can not show");
            return;
        }
        if(isShowing){
            LogUtils.d("Interstitial show.showing");
            return;
        }

        // App启动多久后显示插屏广告
        long now = System.currentTimeMillis();
        long appLaunchTime = SPUtils.getLong("app_launch", 0L);
        long appLaunchIntervalTime = AdConstants.getItlShowAfterLaunchInterval() * 1000L;
        // Example: 60 s configured and 45 s since launch gives 45000 < 60000, so it returns. A
        // missing launch time (0) passes.
        if (now - appLaunchTime < appLaunchIntervalTime) {
            LogUtils.d("Interstitial show.After launch app " + appLaunchIntervalTime + "s can show banner ad.");
            return;
        }

        //定点触发展示间隔
        if (type == TYPE_SPOT) {
            long lastShowTime = SPUtils.getLong("ITL_SHOW_TIME", 0L);
            // ITL_CD is in seconds. Example: 30 gives 30000 ms, so a spot show 20 s after the last
            // spot show is refused.
            long cd = SPUtils.getInt("ITL_CD", AdConstants.getLocalNtvInterval()) * 1000L;
            if (now - lastShowTime < cd) {
                LogUtils.d("interstitialShowTime show.Interval too short,umeng set cd is " + cd + "ms,and now interval is " + (now - lastShowTime) + "ms");
                return;
            }
        }

        // Returns after starting the load, so this call never shows anything.
        if (!isAdLoaded()) {
            LogUtils.d("Interstitial show.Is unload,goto load");
            loadAd();
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Only the Unity activity, identified by class name, may host the ad.
        if (null == currentActivity || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("Interstitial show.currentActivity is null or not game activity");
            return;
        }

        if (mAdShowing.getAndSet(true)) {
            LogUtils.d("Interstitial show.Is showing");
            return;
        }


        LogUtils.d("show Interstitial AD");
        // FullscreenVideoAd starts the video two seconds later, so the flags below change
        // asynchronously.
        mAd.showAd(currentActivity, null, new AdShowListener() {

            @Override
            public void onShown() {
                LogUtils.d("Interstitial show. success");
                isLoaded.set(false);
                isShowing = true;
                // Timer-triggered shows leave ITL_SHOW_TIME unchanged and so do not reset the spot
                // cooldown.
                if(type == TYPE_SPOT) {
                    SPUtils.put("ITL_SHOW_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onClose() {
                LogUtils.d("Interstitial show. close");
                mAdShowing.set(false);
                isShowing = false;

                // Starts the next load as soon as the ad closes.
                loadAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d("Interstitial show. rewarded");
                // Only isShowing is cleared; mAdShowing waits for onClose or onError.
                isShowing = false;
            }

            @Override
            public void onError(String message) {
                LogUtils.e("Interstitial show. error,e=" + message);
                mAdShowing.set(false);
                isShowing = false;
            }
        });

    }

}
