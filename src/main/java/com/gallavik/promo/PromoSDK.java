/*
 * Wraps the AppLog analytics library behind static calls. init builds the config and starts AppLog
 * once per process. onResume and onPause forward an activity's lifecycle to AppLog, and the
 * onEvent methods report game events through GameReportHelper.
 */
package com.gallavik.promo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.gallavik.Callback;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class PromoSDK {
    private static final AtomicBoolean init = new AtomicBoolean();

    public static void init(Context context) {
        // This logs on every call, including repeat calls that return early below.
        LogUtils.d("Ranger init");
        // getAndSet swaps in true and returns the old value in one atomic step. Only the first
        // caller, even among racing threads, sees false and goes on to configure AppLog; every
        // later call returns here.
        if (init.getAndSet(true)) {
            return;
        }

        final InitConfig config = new InitConfig("YOUR_APP_ID", "bytedance_233");
        config.setUriConfig(0);

        // The logger is attached only in debug builds. Library messages go to LogUtils.d, and a
        // throwable is logged by its toString only, without a stack trace.
        if (AppUtils.isAppDebug(context)) {
            config.setLogger((s, throwable) -> {
                LogUtils.d(s);
                if (throwable != null) {
                    LogUtils.e(throwable.toString());
                }
            });
        }

        config.setEnablePlay(true);
        config.setAutoStart(true);

        AppLog.init(context, config);
    }

    public static void onEventRegister() {
        GameReportHelper.onEventRegister("", true);
    }

    public static void onEventPurchase() {
        GameReportHelper.onEventPurchase("", "", "", 1, "", "", true, 1);
    }

    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    /**
     * This finishes just the given activity, not the process or other activities.
     */
    public static void appExit(Activity activity) {
        activity.finish();
    }

    public static void login(Activity activity, Callback callback) {
        
    }

    public static void onActivityStopped() {
        
    }

    public static void onNextDayStay() {
        
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }

    public static void onUserAgreed(Activity activity, Callback callback) {
        
    }

    public static void onWatchAppAd() {
        
    }

    public static boolean doNotRequestLocationPermission() {
        return false;
    }

    public static boolean showPrivacyAgreement() {
        return false;
    }
}
