/*
 * Loads and shows a fullscreen video ad with code "1" through one static FullscreenVideoAd.
 * Showing is allowed only in the Unity game activity, after a launch delay and, for spot triggers,
 * after a cooldown kept in preferences. showAd only starts a load when nothing is ready, so the
 * caller must call again later. mAdShowing is claimed before a show and cleared on close or error.
 * isShowing is set on shown and cleared on close, reward or error. A close triggers the next load.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.Constants;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class HalfInterstitialAdHelper {

    private static FullscreenVideoAd mAd;
    /**
     * Set while a load is pending and cleared by the loaded or error callback.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Claimed atomically just before a show; only onClose and onError release it.
     */
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * True from load success until the ad is shown, so each shown ad needs a fresh load.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    public static int TYPE_SPOT = 0;    //定点
    public static int TYPE_TIMER = 1;   //倒计时
    /**
     * Checked first in showAd to reject calls while a video is on screen.
     */
    private static boolean isShowing = false;


    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("HalfInterstitial load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("HalfInterstitial load.currentActivity is null");
            return;
        }

        // Atomic claim, so concurrent loadAd calls start at most one load.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("HalfInterstitial load.Is loading,not load again");
            return;
        }

        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        mAd = new FullscreenVideoAd();
        // No container is passed; FullscreenVideoAd only forwards the parent to showAd, and
        // showAdExe does not read it.
        mAd.loadAd(currentActivity, null, "1", new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("HalfInterstitial load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String message) {
                LogUtils.d("HalfInterstitial load.error.e=" + message);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("HalfInterstitial load.timeout");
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
            LogUtils.d("HalfInterstitial show.showing");
            return;
        }

        // App启动多久后显示插屏广告
        long now = System.currentTimeMillis();
        long appLaunchTime = SPUtils.getLong("app_launch", 0L);
        long appLaunchIntervalTime = AdConstants.getItlShowAfterLaunchInterval() * 1000L;
        // Example: 60 s configured, launched 45 s ago gives 45000 < 60000, so no show. A missing
        // "app_launch" reads as 0 and passes.
        if (now - appLaunchTime < appLaunchIntervalTime) {
            LogUtils.d("HalfInterstitial show.After launch app " + appLaunchIntervalTime + "s can show banner ad.");
            return;
        }

        //定点触发展示间隔
        if (type == TYPE_SPOT) {
            long lastShowTime = SPUtils.getLong("ITL_SHOW_TIME", 0L);
            // Cooldown is in seconds, from ITL_CD or the local default. ITL_SHOW_TIME is also the
            // key InterstitialAdHelper uses, so a spot show from either helper delays both.
            long cd = SPUtils.getInt("ITL_CD", AdConstants.getLocalNtvInterval()) * 1000L;
            if (now - lastShowTime < cd) {
                LogUtils.d("HalfInterstitial show.Interval too short,umeng set cd is " + cd + "ms,and now interval is " + (now - lastShowTime) + "ms");
                return;
            }
        }

        // Only starts loading; no retry is scheduled.
        if (!isAdLoaded()) {
            LogUtils.d("HalfInterstitial show.Is unload,goto load");
            loadAd();
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Compares the activity's class name with the Unity activity name, so ads never show over
        // other screens.
        if (null == currentActivity || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("HalfInterstitial show.currentActivity is null or not game activity");
            return;
        }

        if (mAdShowing.getAndSet(true)) {
            LogUtils.d("HalfInterstitial show.Is showing");
            return;
        }


        LogUtils.d("show HalfInterstitial AD");
        mAd.showAd(currentActivity, null, new AdShowListener() {

            @Override
            public void onShown() {
                LogUtils.d("HalfInterstitial show. success");
                // Only spot shows record the time; timer shows do not start the cooldown.
                isLoaded.set(false);
                isShowing = true;
                if(type == TYPE_SPOT) {
                    SPUtils.put("ITL_SHOW_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onClose() {
                LogUtils.d("HalfInterstitial show. close");
                mAdShowing.set(false);
                isShowing = false;

                // Reloads right after closing so the next showAd can find an ad ready.
                loadAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d("HalfInterstitial show. rewarded");
                // Clears isShowing only; mAdShowing stays claimed until onClose or onError.
                isShowing = false;
            }

            @Override
            public void onError(String message) {
                LogUtils.e("HalfInterstitial show. error,e=" + message);
                mAdShowing.set(false);
                isShowing = false;
            }
        });

    }

}
