/*
 * Loads and shows one banner in a 320dp-wide container attached to the current activity's content
 * view. Before showing, it checks persisted rules: time since app launch, total close count and
 * time since the last close. When no ad is ready, showAd starts loadAd and polls itself on the UI
 * thread, then gives up after twenty retries. A successful show schedules a timed refresh that
 * calls showAd again with isRefresh set, so the recorded gravity and request time stay fixed.
 * Closing destroys the ad, persists the close time and count, and starts a new load.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All state is static, so the process holds at most one banner. The single container is reused and
 * is moved to the current activity's content view when the gravity or the activity changes.
 */
public class BannerAdHelper3 {

    /**
     * Claimed atomically by loadAd before a load starts and cleared by every load callback, so
     * overlapping loadAd calls return early instead of replacing mAd mid-load.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static       BannerAd      mAd;


    private static final ViewGroup mContainer    = new FrameLayout(Xlab.getContext());
    private static final ViewGroup mContainerTop = new FrameLayout(Xlab.getContext());
    /**
     * True from a successful load until the banner is shown. Clearing it on show makes isAdLoaded
     * false, so the next showAd (including a refresh) triggers a fresh load.
     */
    private static final AtomicBoolean   isLoaded   = new AtomicBoolean();
    /**
     * Retry counter for showAd's polling, kept within 0..20. It is reset when an ad is found ready
     * or after the twentieth retry.
     */
    private static       int             maxLoadNum = 0;
    /**
     * Gravity the container was last attached with; a different gravity forces a detach and
     * re-attach with new layout params.
     */
    private static       int             lastGravity = 0;
    /**
     * The first showAd call that finds a loaded ad only clears this flag and returns, so the first
     * banner appears on a later call.
     */
    private static boolean isFirst = true;


    //记录时间点 s
    private static int bannerShowTime;
    private static int mGravity;   //记录Gravity位置，全局变量


    /**
     * Each early return leaves any existing ad untouched. Past the guards, the old ad is destroyed
     * and a new one loads into the shared container. Exceptions are logged and swallowed.
     */
    public static void loadAd() {
        try {
            if (isAdLoaded()) {
                LogUtils.d("Banner load.Is loaded,not load again");
                return;
            }

            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                LogUtils.d("Banner load.currentActivity is null");
                return;
            }

            // Placed after the activity check, so a missing activity never leaves the loading flag
            // set.
            if (mAdLoading.getAndSet(true)) {
                LogUtils.d("Banner load.Is loading,not load again");
                return;
            }

            // Reaching here means the previous ad is either unloaded or already shown (isLoaded
            // cleared), so it is discarded.
            if (mAd != null) {
                mAd.destroy();
                mAd = null;
            }

            LogUtils.d("Banner load.999000002");
            mAd = new BannerAd();
            mAd.loadAd(currentActivity, mContainer, "999000002", new AdLoadListener() {
                @Override
                public void onLoaded() {
                    LogUtils.d("Banner load.success");
                    mAdLoading.set(false);
                    isLoaded.set(true);
                }

                @Override
                public void onError(String message) {
                    LogUtils.e("Banner load.error.e=" + message);
                    mAdLoading.set(false);
                }

                @Override
                public void onTimeout() {
                    LogUtils.e("Banner load.timeout");
                    mAdLoading.set(false);
                }
            });

        } catch (Exception e) {
            LogUtils.e("Banner load ad error，e="+e);
        }
    }


    /**
     * Needs both the ad's own state and the local flag, so a banner already displayed counts as
     * not loaded.
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }


    public static void showAd(int gravity) {
        showAd(gravity, false);
    }

    /**
     * isRefresh is true only for timer-driven calls; a false value marks a request from the game.
     */
    public static void showAd(final int gravity, boolean isRefresh) {
        try {

            if (!Constants.PREF_CAN_SHOW_AD) {
                LogUtils.d("Can not show");
                return;
            }

            if (!isRefresh) {
                LogUtils.d("Banner show. Game use show banner");
                // Stored in whole seconds and compared against the refresh interval in
                // timedRefreshAd.
                bannerShowTime = (int) (System.currentTimeMillis() / 1000);
                mGravity = gravity;
            }


            // App启动多久后显示Banner广告（毫秒单位）
            long now = System.currentTimeMillis();
            // Example: a 30 s interval with launch at T and now at T+20 s gives 20000 < 30000, so
            // nothing is shown. A missing key reads as 0, which makes the elapsed time huge and
            // lets the check pass.
            long appLaunchTime = SPUtils.getLong("app_launch", 0L);
            long appLaunchIntervalTime = AdConstants.getBannerShowAfterLaunchInterval() * 1000L;
            long bannerRealLaunchTime = now - appLaunchTime;
            if (bannerRealLaunchTime < appLaunchIntervalTime) {
                LogUtils.d("Banner show.After launch app " + appLaunchIntervalTime + "s can show banner ad.");
                return;
            }


            //关闭N次后不展示
            int closeCount = SPUtils.getInt("banner_close_count", 0);
            // The count only grows (in onClose), so once it reaches the limit banners stop until
            // the preference changes.
            if (closeCount >= AdConstants.getBannerDoNotShowAfterCloseCount()) {
                LogUtils.d("Banner show.close over close count.");
                return;
            }

            //最近关闭广告后最短间隔多久才再显示
            long lastShowTime = SPUtils.getLong("BANNER_SHOW_TIME", 0L);
            // BANNER_SHOW_TIME is written only in onClose, so this measures time since the last
            // close, not the last show.
            long closeTimeIntervalTime = AdConstants.getBannerShowAfterCloseInterval() * 1000L;
            long closeTime = now - lastShowTime;
            if (closeTime < closeTimeIntervalTime) {
                LogUtils.d("Banner show.close Interval to short.Interval = " + closeTimeIntervalTime);
                return;
            }

            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                LogUtils.d("Banner3 show.currentActivity is null.");
                return;
            }



            LogUtils.d("5260969,4002");
            //容器宽320dp；横屏且靠左时向屏幕中线偏移
            FrameLayout.LayoutParams realLayoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            realLayoutParams.gravity = gravity;
            // The mask test matches only when the gravity carries all of Gravity.START's bits
            // without CENTER_HORIZONTAL, so plain LEFT does not match. Example: a 2400 px wide
            // screen with 320dp at 960 px gives leftMargin 1200 - 960 = 240, ending the banner at
            // the screen's middle.
            if ((AppUtils.getUnityActivityScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) &&
                    (gravity & (Gravity.CENTER_HORIZONTAL | Gravity.START)) == Gravity.START) {
                realLayoutParams.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320.0F);
            }

            // With an unchanged gravity in the same activity the existing parent and layout params
            // are kept, so newly computed params are not applied.
            if (mContainer.getParent() == null) {
                // First attachment records the gravity used.
                lastGravity = gravity;
                currentActivity.addContentView(mContainer, realLayoutParams);
            } else if (lastGravity != gravity || mContainer.getRootView() != currentActivity.getWindow().getDecorView()) {
                // Re-attach when the gravity changed or the container's root is no longer this
                // activity's decor view, meaning the activity switched.
                lastGravity = gravity;
                LogUtils.d("Banner show ad,clean Container parent child");
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                currentActivity.addContentView(mContainer, realLayoutParams);
            }

            // Polling schedule: calls 1–10 retry after 300 ms and calls 11–20 after 1000 ms, about
            // 13 s in all. The delayed calls pass isRefresh=false, so they re-record the show time
            // and gravity.
            if (!isAdLoaded()) {
                LogUtils.d("Banner show.Is unload,goto load");
                loadAd();
                if (maxLoadNum < 10) {
                    maxLoadNum++;
                    ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 300);
                    return;
                } else if (10 <= maxLoadNum && maxLoadNum < 20) {
                    maxLoadNum++;
                    ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 1000);
                    return;
                }
                maxLoadNum = 0;
                return;
            }
            maxLoadNum = 0;

            // Returns before showing even though an ad is ready.
            if (isFirst) {
                isFirst = false;
                return;
            }

            LogUtils.d("Banner show ad,gravity is "+gravity);
            // onShown clears isLoaded and arms the refresh timer, so each displayed banner
            // schedules one refresh check.
            mAd.showAd(currentActivity, mContainer, new AdShowListener() {

                @Override
                public void onShown() {
                    LogUtils.d("Banner show. success");
                    isLoaded.set(false);
                    timedRefreshAd();
                }

                @Override
                public void onClose() {
                    LogUtils.d("Banner show. close");
                    hideAd();

                    // Persist close time and count after hideAd; these feed the close-interval and
                    // close-count checks above.
                    SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis());
                    SPUtils.put("banner_close_count", SPUtils.getInt("banner_close_count", 0) + 1);
                }

                @Override
                public void onRewarded() {
                    LogUtils.d("Banner show. rewarded");
                }

                @Override
                public void onError(String message) {
                    LogUtils.e("Banner show. error,e=" + message);
                }

            });
        }catch (Exception e){
            LogUtils.e("show banner ad error,e="+e);
        }
    }

    /**
     * Only adjusts an already attached container; with no layout params (never attached) it does
     * nothing. offsetTop is in dp. A later re-attach in showAd replaces these params.
     */
    public static void moveBanner(int gravity, int offsetTop) {
        FrameLayout.LayoutParams realLayoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        if (realLayoutParams != null) {
            realLayoutParams.gravity         = gravity;
            realLayoutParams.topMargin = SizeUtils.dp2px(offsetTop);
            mContainer.setLayoutParams(realLayoutParams);
        }
    }

    /**
     * The container stays attached; only the ad is destroyed, and a replacement load starts at
     * once.
     */
    public static void hideAd() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        loadAd();
    }

    /**
     * 按banner_interval间隔定时刷新Banner
     */
    private static void timedRefreshAd() {
        //banner刷新间隔(-1：不刷新； 0：使用默认10秒)
        int bannerInterval = SPUtils.getInt("banner_interval", 0);
        // -1 disables refresh and 0 falls back to 10 seconds.
        if (bannerInterval == -1) {
            LogUtils.d("Banner show. banner interval is -1");
            return;
        } else if(bannerInterval == 0){
            bannerInterval = 10;
            LogUtils.d("Banner show. banner interval is ignore," + 10);
        }
        // Copied because bannerInterval is reassigned above and the anonymous Runnable can capture
        // only effectively final locals.
        int bannerInterval2 = bannerInterval;
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Banner show. Refresh");
                int time = (int) (System.currentTimeMillis() / 1000);
                // Example: interval 10, game request at t=100 and check at t=111 gives 11 > 10, so
                // a refresh runs. If the game requested again at t=105, 6 ≤ 10 skips this check,
                // and that newer show schedules its own. Refresh calls keep bannerShowTime, so
                // refreshes continue every cycle.
                if (time - bannerShowTime > bannerInterval2) {
                    LogUtils.d("Banner show. Refresh banner.");
                    showAd(mGravity, true);
                }
            }
        }, bannerInterval * 1000L);
    }
}
