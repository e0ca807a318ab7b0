/*
 * Drives start-up from the splash screen. On a resume of a new SplashActivity instance it shows
 * the privacy agreement; after acceptance it requests permissions, initialises the analytics, ad
 * and event SDKs, stores a device id and starts the splash-ad step. That step either waits 2
 * seconds or shows a splash ad in a full-screen container, and each failure, timeout or close ends
 * in launch, which starts the game activity and finishes the current one. Static state guards
 * against re-entry: the last splash instance's hash code and a flag for a splash ad in progress.
 */
package com.gallavik.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.ad.AdLoadListener;
import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.SplashAd;
import com.gallavik.promo.PromoSDK;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.PermissionUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 壳-Activity
 */
public class ActivityTracker {
    /**
     * True while a splash ad is loading. It is set before loadAndShowAd and cleared by each load
     * outcome, so a second loadSplashAd call in the meantime returns without requesting another
     * ad.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Hash code of the last SplashActivity for which the agreement flow started; 0 until the first
     * one.
     */
    private static final AtomicLong currentActivityHashCode = new AtomicLong(0);
    private static Activity mActivity;
    public static boolean isXiaomiInitEnd = false;
    private static boolean isInit = false;
    private static boolean isLogin = false;

    public static void onActivityResumed(Activity activity) {
        final String launcherActivityName = "com.gallavik.ui.SplashActivity";
        LogUtils.d("launcherActivityName = " + launcherActivityName);

        if (activity.getClass().getName().equals(launcherActivityName)) {
            LogUtils.d("User agreement");
            // A repeat resume of the same instance, for example after the permission dialog
            // closes, must not restart the agreement, permission and SDK init sequence. A new
            // SplashActivity instance has a different hash and goes through it again.
            if (currentActivityHashCode.get() == activity.hashCode()) {
                return;
            }
            LogUtils.d("Show agreement");
            currentActivityHashCode.set(activity.hashCode());

            PrivacyAgreement.showPrivacyAgreement(() -> {
                // 已经同意,请求权限
                PermissionUtils.request(activity, PromoSDK.doNotRequestLocationPermission() ? new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                } : new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, (isSuccess) -> {
                    // Runs whatever the permission outcome. isSuccess is not checked, so SDK init
                    // and ad loading go ahead even when permissions are denied.
                    LogUtils.d("onRequestPermissionsResult");

                    // 初始化
                    Xlab.initUmeng(activity.getApplicationContext());
                    Xlab.initAdSDK(activity.getApplicationContext());
                    Xlab.initEvent(activity.getApplicationContext());
                    // 存储设备id
                    saveDebugId(activity);
                    // 加载广告
                    loadAd(activity);
                    isInit = true;
                });
            });
        }

        // Called for every resumed activity, not only the splash one, and independently of the
        // agreement flow.
        checkGotoChannel(activity);
    }

    private static void loginPromo(Activity activity) {
        // 用户登录
        PromoSDK.login(activity, null);
    }

    private static void checkGotoChannel(Activity activity) {
    }

    private static void checkGotoChannelAgain(Activity activity) {
        checkGotoChannel(activity);
    }


    /**
     * 保存设备id
     */
    private static void saveDebugId(Activity activity) {
        String androidId = Settings.System.getString(activity.getContentResolver(), "android_id");
        SPUtils.put("debugId", androidId);
        LogUtils.d(true, "androidId=" + androidId);
    }

    /**
     * 加载开屏广告并缓存广告
     */
    private static void loadAd(Activity activity) {
        // Load ad
        loadSplashAd(activity);
        // 缓存广告
        Xlab.cacheAd();
    }

    private static void loadSplashAd(Activity activity) {
        LogUtils.d("Show splash AD");

        try {
            // 检测是否展示开屏广告
            boolean showSplashAd = SPUtils.getBoolean("kaiping_key", false);
            // kaiping_key is written by the remote-config callback in Umeng. Until a fetch has
            // stored true, the default false skips the ad and launches after 2000 ms on the UI
            // thread. By then the activity may be closing, which launch handles.
            if (!showSplashAd) {
                LogUtils.d("PREF_KAIPING_KEY is " + showSplashAd + ",not show splash AD");

                // Goto unity now
                ThreadUtils.runOnUiThreadDelayed(() -> ActivityTracker.launch(activity), 2000);
                return;
            }

            if (mAdLoading.get()) {
                LogUtils.d("Splash is showing");
                return;
            }
            mAdLoading.set(true);

            // 创建用于显示开屏广告的view容器
            FrameLayout splashContainer = new FrameLayout(activity);
            // The container is added on top of the activity's existing content and fills the
            // screen, so the ad covers the splash layout.
            activity.addContentView(splashContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 加载并显示开屏广告
            new SplashAd().loadAndShowAd(activity, "", splashContainer, new AdLoadListener() {
                // A successful load only clears the flag; launch then comes from the show
                // listener's onClose or onError. With SplashAd as written, loading reports
                // onTimeout at once, so the timeout branch clears the flag and launches
                // immediately.
                @Override
                public void onLoaded() {
                    LogUtils.d("Splash AD loaded");
                    mAdLoading.set(false);
                }

                @Override
                public void onError(String msg) {
                    LogUtils.d("Splash AD error,e=" + msg);
                    mAdLoading.set(false);

                    // 直接 launch
                    launch(activity);
                }

                @Override
                public void onTimeout() {
                    LogUtils.d("Splash AD timeout");
                    mAdLoading.set(false);

                    launch(activity);
                }
            }, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d("Splash AD shown");
                }

                @Override
                public void onClose() {
                    LogUtils.d("Splash AD close");
                    launch(activity);
                }

                @Override
                public void onRewarded() {
                    LogUtils.d("Splash AD rewarded");
                }

                @Override
                public void onError(String msg) {
                    LogUtils.d("Splash AD error,e=" + msg);
                    launch(activity);
                }
            });
        } catch (Exception e) {
            // Any exception while setting up the ad still leads to launch, so start-up moves on
            // past the splash screen.
            LogUtils.e("Show splash AD error,e=" + e);
            launch(activity);
        }
    }

    private static void launchAgain(Activity activity) {
        launch(activity);
    }

    /**
     * Start the unity activity
     */
    public static void launch(Activity activity) {
        // 游戏结束
        if (SplashActivity.SPLASH_ACTIVITY_IS_GAMEOVER) {
            // No launch happens once the splash is marked game over, however many callbacks call
            // this.
            LogUtils.d("Launch.Splash is game over");
            return;
        }

        // Activity is finishing or destroyed, fall back to SplashActivity
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.d("Launch.Activity is finishing or destroyed");

            // A late callback may hold an activity that is already closing. It is swapped for the
            // current SplashActivity, or the launch is dropped if none exists.
            if (SplashActivity.getSplashActivity() == null) {
                LogUtils.d("Launch.SplashActivity is null");
                return;
            } else {
                LogUtils.d("Launch.User splashActivity");
                activity = SplashActivity.getSplashActivity();
            }
        }

        // 游戏启动
        try {
            // Set before the class lookup, so it is true even when the game activity class is not
            // found.
            Constants.PREF_IS_GOTO_GAME = true;

            LogUtils.d("Launch.goto " + AppUtils.getUnityActivityName());
            String unityActivityName = AppUtils.getUnityActivityName();
            // An empty configured name falls back to the standard Unity player activity class.
            if (unityActivityName.isEmpty()) {
                unityActivityName = "com.unity3d.player.UnityPlayerActivity";
            }
            Intent intent = new Intent(activity, Class.forName(unityActivityName));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtils.e("Launch.error,e=" + e);
            e.printStackTrace();
        }

        // Runs after a failed class lookup too, so the current screen closes even when the game
        // activity could not be started.
        activity.finish();
    }
}
