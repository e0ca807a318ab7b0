/*
 * Manages one banner slot: a FrameLayout container created once from the application context,
 * attached to the resumed activity, and a BannerAd shown into it. show checks the stored gates,
 * moves the container when gravity or activity changed, then either loads and polls itself again
 * or shows. mAdLoading lets one load run at a time. isLoaded is set by the load callback and
 * cleared on show, so each load serves one show. A close adds to the stored close count and calls
 * hide, which starts the next load.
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
 * The game's banner, with the gates of BannerAdHelper3. Each instance is one banner with its own
 * container; BannerAdHelper2 holds the second one that show2BannerAd puts beside this.
 */
public class BannerAdHelper {
    /**
     * The one banner behind the static showAd, moveBanner and hideAd.
     */
    private static final BannerAdHelper sBanner = new BannerAdHelper("Banner", "999000002");

    private final String mName;
    private final String mCodeId;
    private final AtomicBoolean mAdLoading = new AtomicBoolean();
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * Created once and reused across activities; show moves it from its old parent to the current
     * activity.
     */
    private final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    private BannerAd mAd;
    /**
     * Counts show's retry polls while nothing is loaded. It is reset to 0 by a show or after 20
     * polls.
     */
    private int maxLoadNum = 0;
    /**
     * The gravity the container was last attached with. A different gravity forces a reattach with
     * new layout params.
     */
    private int lastGravity = 0;

    BannerAdHelper(String name, String codeId) {
        mName = name;
        mCodeId = codeId;
    }

    public static void showAd(int gravity) {
        sBanner.show(gravity);
    }

    public static void moveBanner(int gravity, int offsetTop) {
        sBanner.move(gravity, offsetTop);
    }

    public static void hideAd() {
        sBanner.hide();
    }

    private boolean isAdLoaded() {
        // All three must hold: an ad object, its own loaded flag, and this helper's flag. onShown
        // clears the helper's flag, so a banner on screen counts as unloaded.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    void load() {
        if (isAdLoaded()) {
            LogUtils.d(mName + " load.Is loaded,not load again");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(mName + " load.currentActivity is null");
            return;
        }
        // getAndSet checks and claims in one step, so two callers cannot both start a load. Each
        // of the three callbacks below releases the claim.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(mName + " load.Is loading,not load again");
            return;
        }
        if (mAd != null) {
            // Empties the container if the old ad was shown, so the previous banner's view goes
            // before the new ad loads.
            mAd.destroy();
        }
        mAd = new BannerAd();
        mAd.loadAd(currentActivity, mContainer, mCodeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String message) {
                LogUtils.e(mName + " load.error.e=" + message);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                mAdLoading.set(false);
            }
        });
    }

    /**
     * Gates in order: global flag, launch delay, close count, close interval, current activity.
     * While unloaded it loads and tries again, as BannerAdHelper3 does.
     */
    void show(final int gravity) {
        if (!Constants.PREF_CAN_SHOW_AD) {
            LogUtils.d("Can not show");
            return;
        }
        long now = System.currentTimeMillis();
        // With the local launch delay of 0, this gate blocks only if the stored launch time lies
        // in the future.
        if (now - SPUtils.getLong("app_launch", 0L) < AdConstants.getBannerShowAfterLaunchInterval() * 1000L) {
            LogUtils.d(mName + " show.Too soon after launch");
            return;
        }
        // With the local default of 5, the banner stays off after five closes. In this class the
        // count is only raised, in onClose below.
        if (SPUtils.getInt("banner_close_count", 0) >= AdConstants.getBannerDoNotShowAfterCloseCount()) {
            LogUtils.d(mName + " show.close over close count.");
            return;
        }
        // BANNER_SHOW_TIME is written on close, so this measures time since the last close. With
        // 30 s, a close at t=0 blocks shows until t=30 s.
        if (now - SPUtils.getLong("BANNER_SHOW_TIME", 0L) < AdConstants.getBannerShowAfterCloseInterval() * 1000L) {
            LogUtils.d(mName + " show.close Interval to short.");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(mName + " show.currentActivity is null.");
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        // In sensor landscape with START gravity, the margin puts the 320 dp banner's right edge
        // at mid-screen. On a 2000 px screen at 3 px/dp the margin is 1000 − 960 = 40 px.
        if ((AppUtils.getUnityActivityScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) &&
                (gravity & (Gravity.CENTER_HORIZONTAL | Gravity.START)) == Gravity.START) {
            layoutParams.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320.0F);
        }
        // The first show attaches the container. Later shows reattach only when gravity changed or
        // the container's root is not the current activity's decor view.
        if (mContainer.getParent() == null) {
            lastGravity = gravity;
            currentActivity.addContentView(mContainer, layoutParams);
        } else if (lastGravity != gravity || mContainer.getRootView() != currentActivity.getWindow().getDecorView()) {
            lastGravity = gravity;
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            currentActivity.addContentView(mContainer, layoutParams);
        }

        if (!isAdLoaded()) {
            LogUtils.d(mName + " show.Is unload,goto load");
            // Once AdSDK is up, BannerAd's load completes inside this call, so the delayed retry
            // can find the ad loaded.
            load();
            if (maxLoadNum < 20) {
                maxLoadNum++;
                // Polls 10 times at 300 ms, then 10 times at 1000 ms, 13 s in all. The next
                // unloaded call resets the count and stops without scheduling.
                ThreadUtils.runOnUiThreadDelayed(() -> show(gravity), maxLoadNum <= 10 ? 300 : 1000);
            } else {
                maxLoadNum = 0;
            }
            return;
        }
        maxLoadNum = 0;

        LogUtils.d(mName + " show ad,gravity is " + gravity);
        mAd.showAd(currentActivity, mContainer, new AdShowListener() {
            @Override
            public void onShown() {
                // The banner on screen now counts as unloaded, so the next show loads a fresh ad,
                // and that load's destroy clears this banner's view.
                isLoaded.set(false);
            }

            @Override
            public void onClose() {
                // hide destroys the ad and reloads. The time and count stored after it feed the
                // two close gates in show.
                hide();
                SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis());
                SPUtils.put("banner_close_count", SPUtils.getInt("banner_close_count", 0) + 1);
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String message) {
                LogUtils.e(mName + " show. error,e=" + message);
            }
        });
    }

    /**
     * Has effect once the container is attached.
     */
    void move(int gravity, int offsetTop) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = gravity;
            // offsetTop is given in dp. These params stay until a show with another gravity
            // reattaches the container with new ones.
            layoutParams.topMargin = SizeUtils.dp2px(offsetTop);
            mContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes the banner's view away and loads the next one.
     */
    void hide() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        isLoaded.set(false);
        // isLoaded is already cleared and mAd is null, so load neither skips nor destroys an ad.
        load();
    }
}
