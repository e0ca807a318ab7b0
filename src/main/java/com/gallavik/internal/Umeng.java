/*
 * Wraps the Umeng analytics and remote-config SDKs in two steps, preInit and init, each guarded so
 * it runs at most once per process. init first restarts timed interstitial and native ads from
 * intervals cached in SPUtils by an earlier successful fetch, then registers a remote-config
 * listener. When the fetched config is activated, the listener reads a series of keys, each built
 * from a name, the app version code and a fixed channel string. It parses each value and stores it
 * in SPUtils for the ad and splash code. Each key is handled in its own try block, so one bad
 * value does not stop the rest.
 */
package com.gallavik.internal;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.gallavik.Config;
import com.gallavik.XlabHelper;
import com.gallavik.ad.AdConstants;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 友盟相关的一些处理
 */
public class Umeng {
    /**
     * Guard for preInit. getAndSet flips the flag and returns the old value in one step, so of two
     * concurrent callers only the first goes on.
     */
    private static final AtomicBoolean preInit = new AtomicBoolean();
    /**
     * The same once-only guard for init, independent of preInit.
     */
    private static final AtomicBoolean init = new AtomicBoolean();

    /**
     * 预初始化友盟
     */
    public static void preInit(Context context) {
        LogUtils.d("Umeng preInit");
        if (preInit.getAndSet(true)) {
            LogUtils.d("Umeng already preInit");
            return;
        }

        // 开启或关闭友盟日志
        UMConfigure.setLogEnabled(AppUtils.isAppDebug(context));

        // 远程配置SDK初始化
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());

        // 初始化sdk
        UMConfigure.preInit(context, Config.UMENG_APP_KEY, "bytedance_233");

        // 设置页面收集模式：MobclickAgent.PageMode
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Init umeng
     */
    public static void init(Context context) {
        LogUtils.d("Umeng init");
        if (init.getAndSet(true)) {
            LogUtils.d("Umeng already init");
            return;
        }

        // 初始化sdk
        UMConfigure.init(context, Config.UMENG_APP_KEY, "bytedance_233", UMConfigure.DEVICE_TYPE_PHONE, null);

        // 上次已获取友盟配置时，按缓存的间隔启动定时广告
        try {
            // isGetUmengSuccess is set only by onActiveComplete, so on a first run nothing starts
            // here and the intervals come from the fetch instead. It reads interstitial_interval
            // and native_interval, the keys stored by the fetch below, not ITL_CD or NTV_CD.
            if (SPUtils.getBoolean("isGetUmengSuccess")) {
                int ITL_CD = SPUtils.getInt("interstitial_interval", 0);
                LogUtils.d("Youmeng show interstitial " + ITL_CD);
                // Zero or a negative value means no timed interstitial; a positive value starts it
                // 2000 ms later on the UI thread.
                if (ITL_CD > 0) {
                    ThreadUtils.runOnUiThreadDelayed(() -> XlabHelper.intervalInterstitialAd(ITL_CD, true), 2000);
                }

                int NTV_CD = SPUtils.getInt("native_interval", 0);
                LogUtils.d("Youmeng show native " + NTV_CD);
                if (NTV_CD > 0) {
                    ThreadUtils.runOnUiThreadDelayed(() -> XlabHelper.intervalNativeAd(NTV_CD, true), 2000);
                }
            }
        } catch (Exception e) {
            LogUtils.d("Youmeng show error,e=" + e);
        }

        // 云控
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                LogUtils.d("Umeng onFetchComplete");
                // Automatic updating is turned off in preInit, so the fetched values are activated
                // here explicitly before onActiveComplete reads them.
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                LogUtils.d("Umeng get data success");
                // Written before any value is parsed, so the flag is true on the next start even
                // if every block below fails.
                SPUtils.put("isGetUmengSuccess", true);

                try {
                    // With a version code of 1, this key is ITL_CD_1_bytedance_233; the other keys
                    // follow the same pattern.
                    String ITL_CDSrc = UMRemoteConfig.getInstance().getConfigValue("ITL_CD_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    // A missing value falls back to the local interval from AdConstants. A
                    // non-numeric value throws NumberFormatException, which is logged and leaves
                    // any earlier ITL_CD in place.
                    int ITL_CD = Integer.parseInt(ITL_CDSrc != null ? ITL_CDSrc : String.valueOf(AdConstants.getLocalItlInterval()));

                    LogUtils.d("Umeng itlCd: " + ITL_CD);
                    SPUtils.put("ITL_CD", ITL_CD);
                } catch (Exception e) {
                    LogUtils.e("Umeng itlCd error,e=" + e);
                    e.printStackTrace();
                }

                try {
                    String NTV_CDSrc = UMRemoteConfig.getInstance().getConfigValue("NTV_CD_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    int NTV_CD = Integer.parseInt(NTV_CDSrc != null ? NTV_CDSrc : String.valueOf(AdConstants.getLocalNtvInterval()));

                    LogUtils.d("Umeng ntvCd: " + NTV_CD);
                    SPUtils.put("NTV_CD", NTV_CD);
                } catch (Exception e) {
                    LogUtils.e("Umeng ntvCd error,e=" + e);
                    e.printStackTrace();
                }

                try {
                    String kaiping = UMRemoteConfig.getInstance().getConfigValue("kaiping_key_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng kaiping_key: " + kaiping);
                    // Boolean.parseBoolean is true only for "true" in any letter case, so a
                    // missing or other value stores false and turns the splash ad off.
                    SPUtils.put("kaiping_key", Boolean.parseBoolean(kaiping));

                    LogUtils.d("Umeng kaiping: " + ("kaiping_key" + "_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233"));
                } catch (Exception e) {
                    LogUtils.e("Umeng kaiping error,e=" + e);
                    e.printStackTrace();
                }

                try {
                    // The AUTH value must be a JSON object with an AUTH_CITY array. If the array
                    // is missing, getJSONArray throws and neither flag below is stored either.
                    JSONObject jsonObject = new JSONObject(UMRemoteConfig.getInstance().getConfigValue("AUTH_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233"));

                    String authCity = jsonObject.getJSONArray("AUTH_CITY").toString();
                    // optBoolean falls back to false when the flag is absent or not a boolean; the
                    // SHOW_SKIP_AUTH call below does the same without naming the default.
                    boolean showAntiAddictionTips = jsonObject.optBoolean("SHOW_ANTI_ADDICTION_TIPS", false);
                    boolean showSkipAuth = jsonObject.optBoolean("SHOW_SKIP_AUTH");

                    LogUtils.d("Umeng authCity: " + authCity
                            + ", showAntiAddictionTips: " + showAntiAddictionTips
                            + ", showSkipAuth: " + showSkipAuth);

                    SPUtils.put("AUTH_CITY", authCity);
                    SPUtils.put("SHOW_ANTI_ADDICTION_TIPS", showAntiAddictionTips);
                    SPUtils.put("SHOW_SKIP_AUTH", showSkipAuth);
                } catch (Exception e) {
                    LogUtils.e("Umeng authCity error,e=" + e);
                    e.printStackTrace();
                }

                try {
                    // Parsing into a JSONArray and back requires the value to be an array;
                    // anything else goes to the catch and nothing is stored.
                    String mShieldedAreaSrc = new JSONArray(UMRemoteConfig.getInstance().getConfigValue("shielded_area_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233")).toString();
                    LogUtils.d("Umeng shieldedArea: " + mShieldedAreaSrc);
                    SPUtils.put("shielded_area", mShieldedAreaSrc);
                } catch (Exception e) {
                    LogUtils.e("Umeng shieldedArea error,e=" + e);
                    e.printStackTrace();
                }

                try {
                    String nativeShowDistanceSrc = UMRemoteConfig.getInstance().getConfigValue("native_show_distance_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng nativeShowDistanceSrc: " + nativeShowDistanceSrc);

                    // A missing value gives 1. An unparsable value also stores 1, from the catch.
                    int nativeShowDistance = Integer.parseInt((nativeShowDistanceSrc != null ? nativeShowDistanceSrc : "1"));
                    LogUtils.d("Umeng nativeShowDistance: " + nativeShowDistance);
                    SPUtils.put("native_show_scope", nativeShowDistance);
                } catch (Exception e) {
                    LogUtils.e("Umeng nativeInterval error,e=" + e);
                    SPUtils.put("native_show_scope", 1);
                    e.printStackTrace();
                }

                try {
                    String nativeIntervalSrt = UMRemoteConfig.getInstance().getConfigValue("native_interval_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng nativeIntervalSrt: " + nativeIntervalSrt);

                    // Example: 30 stores 30 and starts the timed native ad 2000 ms later. A
                    // missing value or 0 stores 0 and starts nothing, and a non-number stores 0
                    // from the catch.
                    int nativeInterval = Integer.parseInt((nativeIntervalSrt != null ? nativeIntervalSrt : "0"));
                    LogUtils.d("Umeng nativeInterval: " + nativeInterval);
                    SPUtils.put("native_interval", nativeInterval);
                    if (nativeInterval > 0) {
                        ThreadUtils.runOnUiThreadDelayed(() -> XlabHelper.intervalNativeAd(nativeInterval, true), 2000);
                    }
                } catch (Exception e) {
                    LogUtils.e("Umeng nativeInterval error,e=" + e);
                    SPUtils.put("native_interval", 0);
                    e.printStackTrace();
                }

                try {
                    String interstitialShowDistanceSrc = UMRemoteConfig.getInstance().getConfigValue("interstitial_show_distance_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng interstitialShowDistanceSrc: " + interstitialShowDistanceSrc);

                    int interstitialShowDistance = Integer.parseInt((interstitialShowDistanceSrc != null ? interstitialShowDistanceSrc : "1"));
                    LogUtils.d("Umeng interstitialShowDistance: " + interstitialShowDistance);
                    SPUtils.put("interstitial_show_scope", interstitialShowDistance);
                } catch (Exception e) {
                    LogUtils.e("Umeng interstitialShowDistance error,e=" + e);
                    SPUtils.put("interstitial_show_scope", 1);
                    e.printStackTrace();
                }

                try {
                    String interstitialIntervalSrt = UMRemoteConfig.getInstance().getConfigValue("interstitial_interval_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng interstitialIntervalSrt: " + interstitialIntervalSrt);

                    // Works like the native interval: default 0, and positive values schedule the
                    // timed interstitial. This stored value is what init reads on the next start.
                    int interstitialInterval = Integer.parseInt((interstitialIntervalSrt != null ? interstitialIntervalSrt : "0"));
                    LogUtils.d("Umeng interstitialInterval: " + interstitialInterval);
                    SPUtils.put("interstitial_interval", interstitialInterval);
                    if (interstitialInterval > 0) {
                        ThreadUtils.runOnUiThreadDelayed(() -> XlabHelper.intervalInterstitialAd(interstitialInterval, true), 2000);
                    }
                } catch (Exception e) {
                    LogUtils.e("Umeng interstitialInterval error,e=" + e);
                    SPUtils.put("interstitial_interval", 0);
                    e.printStackTrace();
                }

                try {
                    String bannerIntervalSrt = UMRemoteConfig.getInstance().getConfigValue("banner_interval_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng bannerIntervalSrt: " + bannerIntervalSrt);

                    // Here both a missing and an unparsable value store -1 rather than 0.
                    int bannerInterval = Integer.parseInt((bannerIntervalSrt != null ? bannerIntervalSrt : "-1"));
                    LogUtils.d("Umeng bannerInterval: " + bannerInterval);
                    SPUtils.put("banner_interval", bannerInterval);
                } catch (Exception e) {
                    LogUtils.e("Umeng bannerIntervalSrt error,e=" + e);
                    SPUtils.put("banner_interval", -1);
                    e.printStackTrace();
                }

                try {
                    String enticeClickTimeSrc = UMRemoteConfig.getInstance().getConfigValue("entice_click_time_" + AppUtils.getAppVersionCode() + "_" + "bytedance_233");
                    LogUtils.d("Umeng enticeClickTimeSrc: " + enticeClickTimeSrc);

                    // Parsed as an int only to check it, then stored as a string; for example
                    // "abc" stores "1500" from the catch.
                    int enticeClickTime = Integer.parseInt((enticeClickTimeSrc != null ? enticeClickTimeSrc : "1500"));
                    LogUtils.d("Umeng enticeClickTime: " + enticeClickTime);
                    SPUtils.put("entice_click_time", "" + enticeClickTime);
                } catch (Exception e) {
                    LogUtils.e("Umeng enticeClickTimeSrc error,e=" + e);
                    SPUtils.put("entice_click_time", "1500");
                    e.printStackTrace();
                }
            }
        });
    }
}
