package com.gallavik.internal;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.Callback;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

/**
 * The user agreement and privacy policy, asked once per install.
 */
public class PrivacyAgreement {
    private static final String PREF_AGREED = "privacy_agreed";

    /**
     * Calls back at once once agreed. Before that it shows the agreement over the current
     * activity: agreeing stores it and calls back, disagreeing closes the app.
     */
    public static void showPrivacyAgreement(Callback callback) {
        if (SPUtils.getBoolean(PREF_AGREED)) {
            callback.onCallback();
            return;
        }
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null) {
            LogUtils.d("PrivacyAgreement.currentActivity is null");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("感谢您使用本游戏！在使用前，请仔细阅读《用户协议》和《隐私政策》。"
                        + "我们会申请设备信息、位置和存储权限，用于广告展示、统计分析和防沉迷。"
                        + "点击“同意”即表示您已阅读并同意上述协议。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SPUtils.put(PREF_AGREED, true);
                    callback.onCallback();
                })
                .setNegativeButton("不同意", (dialog, which) -> activity.finishAffinity())
                .show();
    }
}
