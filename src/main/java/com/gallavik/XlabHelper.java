/*
 * Static facade that game code calls to show and hide ads, report promotion events, open
 * authentication and anti-addiction dialogs, and read stored control values. Most ad methods log
 * the call and pass the arguments to XlabMean. The int and double overloads first scale
 * second-based delays to milliseconds. Reward video, interval interstitials, exit reporting and
 * dialogs skip XlabMean and are posted straight to the UI thread through ThreadUtils. State shared
 * across calls lives in SPUtils preferences (register and next-day flags, tips flag, shielded
 * areas, city) and in the inGameScene flag.
 */
package com.gallavik;

import android.app.Activity;
import android.widget.Toast;

import com.gallavik.ad.FullScreenVideoAdTimer;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.auth.Auth;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * Holds only static members. The GRAVITY_ values are this facade's own position codes, which
 * XlabMean turns into Android Gravity flags before they reach the ad helpers.
 */
public class XlabHelper {


    //半插屏广告
    public static final int TYPE_HALF_INSERT_SCREEN = 0;

    //插屏广告
    public static final int TYPE_INSERT_SCREEN = 1;

    // 位置顶部
    public static final int GRAVITY_TOP = 1;
    // 位置底部
    public static final int GRAVITY_BOTTOM = 3;
    // 位置中间
    public static final int GRAVITY_CENTER = 2;
    // 位置左下角
    public static final int GRAVITY_BOTTOM_LEFT = 6;
    // 位置右下角
    public static final int GRAVITY_BOTTOM_RIGHT = 7;
    // 位置左上角
    public static final int GRAVITY_TOP_LEFT = 4;
    // 位置右上角
    public static final int GRAVITY_TOP_RIGHT = 5;

    //插屏打点-主界面
    public static final String Spot_Main_Activity = "SpotMainActivity";
    //插屏打点-选关界面
    public static final String Spot_Select_Activity = "SpotSelectActivity";
    //插屏打点-设置界面
    public static final String Spot_Set_Activity = "SpotSetActivity";
    //插屏-开始关卡
    public static final String Spot_Start_Course = "SpotStartCourse";
    //插屏-关卡结束
    public static final String Spot_End_Course = "SpotEndCourse";
    //插屏-进入玩法
    public static final String Spot_Start_Play = "SpotStartPlay";
    //插屏-玩法结束
    public static final String Spot_End_Play = "SpotEndPlay";

    //游戏场景
    public static final AtomicBoolean inGameScene = new AtomicBoolean();

    /**
     * Only the key name is held here; the value itself is read from SPUtils through
     * getControlParameters.
     */
    public static String ENTICE_CLICK_TIME = "entice_click_time";

    //游戏场景
    public static void setInGameScene(boolean isInGameScene) {
        log("setInGameScene inGameScene: " + isInGameScene);
        // An AtomicBoolean, so a value set from any thread is visible to readers on other threads.
        // This method only records the flag and does not show or hide any ad itself.
        inGameScene.set(isInGameScene);
    }

    public static void showXlabAd(final int AdType) {
        // Defaults to bottom gravity with zero show and close delays.
        showXlabAd(AdType, GRAVITY_BOTTOM, 0f, 0f);
    }

    public static void showXlabAd(final int AdType, final int AdGravity, final float delayShow, final float delayClose) {
        log("showXlabAd,AdType=" + AdType + ",AdGravity=" + AdGravity + ",delayShow=" + delayShow + ",delayClose=" + delayClose);
        // The type alone selects the route: 0 goes to the half-screen insert, 1 goes to the
        // interstitial, and any other value only logs an error.
        switch (AdType) {
            case TYPE_HALF_INSERT_SCREEN:
                // Resolves to the float overload, which passes checkSetting true to XlabMean.
                showHalfInsertScreen(delayShow);
                break;
            case TYPE_INSERT_SCREEN:
                // Resolves to the float overload of showInterstitialAd, which passes delayShow on
                // without the seconds-to-milliseconds scaling that the int and double overloads
                // apply.
                showInterstitialAd(delayShow);
                break;
            default:
                log("showXlabAd adtype error");
        }
    }

    public static void sendGameSpot(final String spot) {
        log("sendGameSpot=" + spot);
        // Any string is forwarded as given, for example Spot_End_Course. Nothing here checks it
        // against the Spot_ constants.
        GamePlan.GamePlanA(spot);
    }

    public static void showHalfInsertScreen() {
        log("showHalfInsertScreen");
        // With checkSetting false, XlabMean schedules the show after the given delay, which is 0
        // here.
        XlabMean.showHalfInsertScreenMean(false, 0.0f);
    }

    public static void showHalfInsertScreen(final float delay) {
        log("showHalfInsertScreen");
        XlabMean.showHalfInsertScreenMean(true, delay);
    }

    /**
     * 在游戏界面展示banner广告
     *
     * @param gravity {@link #GRAVITY_TOP}, {@link #GRAVITY_BOTTOM}, {@link #GRAVITY_CENTER}, {@link #GRAVITY_BOTTOM_LEFT}
     *                {@link #GRAVITY_BOTTOM_RIGHT}, {@link #GRAVITY_TOP_LEFT}, {@link #GRAVITY_TOP_RIGHT}
     */
    public static void showBannerAd(final int gravity) {
        log("showBannerAd gravity: " + gravity);
        // Passes no delay. The int code is converted to an Android gravity inside XlabMean, not
        // here.
        XlabMean.showBannerAdMean(false, 0, gravity);
    }

    public static void showBannerAd(final double gravity) {
        log("showBannerAd gravity: " + gravity);
        // For callers that pass numbers as double. The cast truncates, so 3.9 becomes 3, which is
        // GRAVITY_BOTTOM.
        XlabMean.showBannerAdMean(false, 0, (int) gravity);
    }

    /**
     * 在游戏界面展示banner广告
     * @param gravity {@link #GRAVITY_TOP}, {@link #GRAVITY_BOTTOM}, {@link #GRAVITY_CENTER}, {@link #GRAVITY_BOTTOM_LEFT}
     *                {@link #GRAVITY_BOTTOM_RIGHT}, {@link #GRAVITY_TOP_LEFT}, {@link #GRAVITY_TOP_RIGHT}
     * @param delay time mills
     */
    public static void showBannerAd(final int gravity, final float delay) {
        log("showBannerAd gravity: " + gravity + ", delay: " + delay);
        XlabMean.showBannerAdMean(true, delay, gravity);
    }

    public static void moveBanner(final int gravity, final int verticalMargin) {
        log("moveBanner gravity: " + gravity + ", verticalMargin: " + verticalMargin);
        // The gravity code is converted in XlabMean; verticalMargin is passed unchanged.
        XlabMean.moveBannerAdMean(gravity, verticalMargin);
    }

    /**
     * 隐藏游戏界面上的banner广告
     */
    public static void hideBannerAd() {
        log("hideBannerAd");
        // XlabMean hides all three banner helpers at once, so the pair shown by show2BannerAd is
        // removed as well.
        XlabMean.hideBannerAdMean(false, 0.0f);
    }

    /**
     * 隐藏游戏界面上的banner广告
     */

    public static void hideBannerAd(final float delay) {
        log("hideBannerAd delay: " + delay);
        // XlabMean casts the delay to long before scheduling each of the three hides, so 250.9
        // waits 250.
        XlabMean.hideBannerAdMean(true, delay);
    }

    /**
     * 在游戏界面展示banner广告
     *
     * @param position 展示的位置 1: 上方 2: 中间 3: 下方
     */
    public static void show2BannerAd(final int position) {
        log("showBanner2Ad");
        // XlabMean shows two banners at the same height, one against the start edge and one
        // against the end edge.
        XlabMean.show2BannerAdMean(position);
    }


    /**
     * 在游戏界面展示原生广告
     *
     * @param gravity {@link #GRAVITY_TOP}, {@link #GRAVITY_BOTTOM}, {@link #GRAVITY_CENTER}, {@link #GRAVITY_BOTTOM_LEFT}
     *                {@link #GRAVITY_BOTTOM_RIGHT}, {@link #GRAVITY_TOP_LEFT}, {@link #GRAVITY_TOP_RIGHT}
     */
    public static void showNativeAd(final int gravity) {
        log("showNativeAd gravity: " + gravity);
        // Zero delay and zero horizontal and vertical margins.
        XlabMean.showNativeAdMean(false, gravity, 0, 0, 0);
    }

    public static void showNativeAd(final double gravity) {
        log("showNativeAd gravity: " + gravity);
        // Truncating cast, so 1.8 becomes 1, which is GRAVITY_TOP.
        XlabMean.showNativeAdMean(false, (int) gravity, 0, 0, 0);
    }

    /**
     * 在游戏界面展示原生广告
     *
     * @param gravity {@link #GRAVITY_TOP}, {@link #GRAVITY_BOTTOM}, {@link #GRAVITY_CENTER}, {@link #GRAVITY_BOTTOM_LEFT}
     *                {@link #GRAVITY_BOTTOM_RIGHT}, {@link #GRAVITY_TOP_LEFT}, {@link #GRAVITY_TOP_RIGHT}
     */

    public static void showNativeAd(final int gravity, final int horizontalMargin, final int verticalMargin) {
        log("showNativeAd gravity: " + gravity + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);
        // The margins are forwarded unchanged, with a zero delay.
        XlabMean.showNativeAdMean(false, gravity, 0, horizontalMargin, verticalMargin);
    }

    /**
     * 在游戏界面展示原生广告
     *
     * @param gravity {@link #GRAVITY_TOP}, {@link #GRAVITY_BOTTOM}, {@link #GRAVITY_CENTER}, {@link #GRAVITY_BOTTOM_LEFT}
     *                {@link #GRAVITY_BOTTOM_RIGHT}, {@link #GRAVITY_TOP_LEFT}, {@link #GRAVITY_TOP_RIGHT}
     * @param delay   second
     */
    public static void showNativeAd(final int gravity, final int delay) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay);
        // Seconds are scaled here, so 2 becomes 2000L, which then widens to XlabMean's float
        // parameter.
        XlabMean.showNativeAdMean(false, gravity, delay * 1000L, 0, 0);
    }

    public static void showNativeAd(final int gravity, final float delay) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay);
        // Unlike the int overload, the float delay is passed on without scaling.
        XlabMean.showNativeAdMean(false, gravity, delay, 0, 0);
    }


    /**
     * 在游戏界面展示原生广告
     *
     * @param gravity {@link #GRAVITY_TOP}, {@link #GRAVITY_BOTTOM}, {@link #GRAVITY_CENTER}, {@link #GRAVITY_BOTTOM_LEFT}
     *                {@link #GRAVITY_BOTTOM_RIGHT}, {@link #GRAVITY_TOP_LEFT}, {@link #GRAVITY_TOP_RIGHT}
     * @param delay   second
     */

    public static void showNativeAd(final int gravity, final int delay, final int horizontalMargin, final int verticalMargin) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);
        // Same scaling as the two-argument int overload: 5 becomes 5000L.
        XlabMean.showNativeAdMean(false, gravity, delay * 1000L, horizontalMargin, verticalMargin);
    }


    public static void showNativeAd(final int gravity, final float delay, final int horizontalMargin, final int verticalMargin) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);
        // The float delay is again passed without scaling.
        XlabMean.showNativeAdMean(false, gravity, delay, horizontalMargin, verticalMargin);
    }

    /**
     * 隐藏游戏界面上的原生广告
     */
    public static void hideNativeAd() {
        log("hideNativeAd");
        // The hide is posted to the UI thread at once.
        XlabMean.hideNativeAdMean(false, 0.0f);
    }

    public static void hideNativeAd(final float delay) {
        log("hideNativeAd");
        // XlabMean casts the delay to long before scheduling the hide, so 500.6 waits 500.
        XlabMean.hideNativeAdMean(true, delay);
    }


    public static void showFeedInterstitialAd() {
        log("showFeedInterstitialAd");
        // Under the XiaoMiPlan route, XlabMean shows this ad only outside shielded areas.
        XlabMean.showFeedInterstitialAdMean();
    }


    /**
     * 请调用该方法，检查插屏是否准备好
     */
    public static boolean isInterstitialAdLoaded() {
        // When the result is false, XlabMean also starts an interstitial load, so polling this
        // method doubles as a preload request.
        final boolean ready = XlabMean.isInterstitialAdLoadedMean();
        log("isInterstitialAdLoaded: " + ready);
        return ready;
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd() {
        log("showInterstitialAd");
        // Even with no delay requested, XlabMean waits a fixed 2000 before showing.
        XlabMean.showInterstitialAdMean(false, 0, false);
    }

    /**
     * 展示插屏广告
     *
     * @param delay 延迟展示时间(s)
     */
    public static void showInterstitialAd(final int delay) {
        log("showInterstitialAd delay: " + delay);
        // Seconds are scaled, so 3 becomes 3000L, which widens to the float time parameter.
        XlabMean.showInterstitialAdMean(true, delay * 1000L, false);
    }

    /**
     * 展示插屏广告
     *
     * @param delay 延迟展示时间(s)
     */

    public static void showInterstitialAd(final double delay) {
        log("showInterstitialAd delay: " + delay);
        // The value is scaled as a double and then narrowed to float, so 1.5 becomes 1500.0f.
        XlabMean.showInterstitialAdMean(true, (float) (delay * 1000), false);
    }

    public static void showInterstitialAd(final float delay) {
        log("showInterstitialAd delay: " + delay);
        // The value is passed unscaled, so it must already be in the unit that XlabMean schedules
        // with.
        XlabMean.showInterstitialAdMean(true, delay, false);
    }

    /**
     * 展示插屏广告
     *
     * @param useInterval 使用指定的间隔时间
     */
    public static void showInterstitialAd(boolean useInterval) {
        log("showInterstitialAd useInterval: " + useInterval);
        // No delay is requested, so the fixed 2000 wait applies; useInterval goes on to
        // InterstitialAdHelper.showAd.
        XlabMean.showInterstitialAdMean(false, 0, useInterval);
    }

    /**
     * Callback for showRewardVideoAd. success is the value that RewardVideoAdHelper reports when
     * the ad ends.
     */
    public interface Action {
        void onReward(boolean success);
    }

    /**
     * 请调用该方法，检查激灵视频是否准备好
     */
    public static boolean isRewardVideoAdLoaded() {

        // As with interstitials, a false result makes XlabMean call RewardVideoAdHelper.loadAd.
        final boolean ready = XlabMean.isRewardVideoAdLoadedMean();
        log("isRewardVideoAdLoaded: " + ready);
        return ready;
    }

    /**
     * 展视频广告
     *
     * @param action 推出广告后回调，参数为是否成功播放完毕
     */
    public static void showRewardVideoAd(Action action) {
        log("showRewardVideoAd action: " + action);
        log("999000000");
        // The show runs on the UI thread, and the result comes back through the lambda on whatever
        // thread the helper uses.
        ThreadUtils.runOnUiThread(() -> RewardVideoAdHelper.showAd(success -> {
            // A null action is accepted; the result is then dropped.
            if (action != null) {
                action.onReward(success);
            }
        }));
    }

    /**
     * natvie 展视频广告
     */
    public static void showRewardVideoAdImpl() {
        log("showRewardVideoAdImpl");
        ThreadUtils.runOnUiThread(() -> {
            log("999000000");
            // The result goes to the native rewarded method instead of a Java callback.
            RewardVideoAdHelper.showAd(XlabHelper::rewarded);
        });
    }

    /**
     * 定时展示原生广告
     *
     * @param intervalSecond      间隔时间 (s)
     * @param doNotShowInGameScene 不在游戏场景显示广告
     */
    public static void intervalNativeAd(final int intervalSecond, final boolean doNotShowInGameScene) {
        log("intervalNativeAd intervalSecond: " + intervalSecond + ", doNotShowInGameScene: " + doNotShowInGameScene);
        // Defaults to centre gravity and zero margins.
        XlabMean.intervalNativeAdMean(intervalSecond, GRAVITY_CENTER, doNotShowInGameScene, 0, 0);
    }

    public static void intervalNativeAd(final double intervalSecond, final boolean doNotShowInGameScene) {
        log("intervalNativeAd intervalSecond: " + intervalSecond + ", doNotShowInGameScene: " + doNotShowInGameScene);
        // Truncating cast, so 30.9 seconds becomes 30.
        XlabMean.intervalNativeAdMean((int) intervalSecond, GRAVITY_CENTER, doNotShowInGameScene, 0, 0);
    }

    /**
     * 定时展示原生广告
     *
     * @param intervalSecond      间隔时间 (s)
     * @param gravity             方向
     * @param doNotShowInGameScene 不在游戏场景显示
     */
    public static void intervalNativeAd(final int intervalSecond, final int gravity, final boolean doNotShowInGameScene) {
        log("intervalNativeAd intervalSecond: " + intervalSecond + ", gravity: " + gravity + ", doNotShowInGameScene: " + doNotShowInGameScene);
        // Margins default to 0.
        XlabMean.intervalNativeAdMean(intervalSecond, gravity, doNotShowInGameScene, 0, 0);
    }

    /**
     * 定时展示原生广告
     *
     * @param intervalSecond      间隔时间 (s)
     * @param gravity             方向
     * @param doNotShowInGameScene 不在游戏场景显示
     * @param horizontalMargin    水平间隔
     * @param verticalMargin      垂直间隔
     */
    public static void intervalNativeAd(final int intervalSecond, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {
        log("intervalNativeAd intervalSecond: " + intervalSecond + ", gravity: " + gravity + ", doNotShowInGameScene: " + doNotShowInGameScene + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);
        // XlabMean converts the gravity and selects the timer class; intervalSecond stays in
        // seconds.
        XlabMean.intervalNativeAdMean(intervalSecond, gravity, doNotShowInGameScene, horizontalMargin, verticalMargin);
    }

    /**
     * 进入界面每间隔一段时间持续展示插屏
     *
     * @param intervalSecond      间隔时间 (s)
     * @param doNotShowInGameScene 不在游戏场景显示
     */
    public static void intervalInterstitialAd(final int intervalSecond, final boolean doNotShowInGameScene) {
        log("intervalInterstitialAd intervalSecond: " + intervalSecond + ", doNotShowInGameScene: " + doNotShowInGameScene);
        // Bypasses XlabMean and starts FullScreenVideoAdTimer on the UI thread, with the interval
        // passed unchanged in seconds.
        ThreadUtils.runOnUiThread(() -> FullScreenVideoAdTimer.start(intervalSecond, doNotShowInGameScene));
    }

    /**
     * 上报注册事件
     */
    public static void onEventRegister() {
        // The stored register flag makes the registration event fire once, until the app's
        // preferences are cleared. Later calls go straight to the next-day check.
        boolean register = SPUtils.getBoolean("register", false);
        if (!register) {
            SPUtils.put("register", true);
            PromoSDK.onEventRegister();
            log("onEventRegister");
        }

        // Today is compared with the day after install, year included, so the day after 31
        // December counts and the same days of a later year do not.
        Calendar curTime = Calendar.getInstance();
        int curday = curTime.get(Calendar.DAY_OF_YEAR);

        Calendar cInstall = Calendar.getInstance();
        // The first install time comes from the app context, and Calendar reads it in the device's
        // default time zone.
        cInstall.setTimeInMillis(AppUtils.getFirstInstallTime(Xlab.getContext()));
        cInstall.add(Calendar.DAY_OF_YEAR, 1);
        int installDay = cInstall.get(Calendar.DAY_OF_YEAR);

        // The onNextDayStay flag limits the event to one report. A call on any other day leaves
        // the flag unset, so a later call on the matching day can still report it.
        boolean shown = SPUtils.getBoolean("onNextDayStay", false);
        if (!shown && curday == installDay && curTime.get(Calendar.YEAR) == cInstall.get(Calendar.YEAR)) {
            //首次跨天
            SPUtils.put("onNextDayStay", true);
            PromoSDK.onNextDayStay();
        }
    }

    /**
     * 上报支付事件
     */

    public static void onEventPurchase() {
        log("onEventPurchase");
        // There is no deduplication, so each call reports one purchase.
        PromoSDK.onEventPurchase();
    }

    /**
     * 退出事件上报
     */
    public static void appExit() {
        log("appExit");
        ThreadUtils.runOnUiThread(
                () -> {
                    // A current Activity is required; when none is tracked, the exit report is
                    // skipped without any error.
                    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    PromoSDK.appExit(activity);
                });
    }

    public static boolean appExitWithCallBack() {
        log("appExit");
        // Always returns true after logging.
        return true;
    }

    public static void showAntiAddictionTips() {
        log("showAntiAddictionTips");
        // Two preference gates apply: SHOW_ANTI_ADDICTION_TIPS must be true, and
        // showantiaddictiontips must not be set yet.
        final boolean SHOW_ANTI_ADDICTION_TIPS = SPUtils.getBoolean("SHOW_ANTI_ADDICTION_TIPS", false);
        if (!SHOW_ANTI_ADDICTION_TIPS) {
            return;
        }
        final boolean flag = SPUtils.getBoolean("showantiaddictiontips", false);
        if (flag)
            return;
        ThreadUtils.runOnUiThread(
                () -> {
                    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Auth.showAntiAddictionTips(activity);
                    // The flag is set only after the tips were shown on an Activity, so a call
                    // with no Activity leaves a later call free to try again.
                    SPUtils.put("showantiaddictiontips", true);
                });
    }

    public static void showAuthenticationDialog() {
        log("showAuthenticationDialog");
        ThreadUtils.runOnUiThread(
                () -> {
                    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    // Passes the stored AUTH_CITY, or an empty string when it is unset.
                    Auth.showAuthenticationDialog(activity, SPUtils.getString("AUTH_CITY", ""));
                });
    }

    /** 判断游戏内使用 */
    public static boolean notInShieldedArea() {
        // shielded_area holds a JSON array of area strings. An empty stored value means no area is
        // shielded.
        String shieldedAreas = SPUtils.getString("shielded_area", "");
        if (shieldedAreas.equals("")) {
            log("Is null ,so notInShieldedArea is true");
            return true;
        }

        try {
            JSONArray array = new JSONArray(shieldedAreas);
            for (int i = 0; i < array.length(); i++) {
                String c = array.getString(i);
                if(c == null) {
                    log("c is null ,so notInShieldedArea is false");
                    return false;
                }

                // Spaces are stripped from each entry. It matches when it equals Auth.getCurCity()
                // ignoring case, or is exactly cn. For example, the entry " Ab " matches the city
                // "ab", and the method returns false.
                if (Auth.getCurCity().equalsIgnoreCase(c.replace(" ", "")) || "cn".equals(c.replace(" ", ""))) {
                    log("notInShieldedArea is false");
                    return false;
                }
            }
            log("notInShieldedArea is true");
            // No entry matched, so XlabMean may go on to show the ad.
            return true;
        } catch (Exception e) {
            log("Is error，so notInShieldedArea is true");
        }

        log("Is end,so notInShieldedArea is false");
        return false;
    }

    public static void log(String msg) {
        // Shared log sink for this class and XlabMean.
        LogUtils.d(true, msg);
    }

    public static void showToast(final String msg) {
        // Posted to the UI thread so it can be called from any thread; it uses the context from
        // Xlab.
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Xlab.getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 获取控制参数
     * @param key 参数key
     */
    public static String getControlParameters(final String key) {
        // Both the key and the value read for it are logged.
        log("Get control parameters key = " + key);
        // Reads the value stored as a string under the given key, e.g. ENTICE_CLICK_TIME.
        String value = SPUtils.getString(key);
        log("Get control parameters = " + value);
        return value;
    }

    /**
     * Implemented in native code, and showRewardVideoAdImpl hands it to RewardVideoAdHelper as the
     * reward callback. The Java runtime throws UnsatisfiedLinkError if no loaded library provides
     * it when it runs.
     */
    public static native void rewarded(boolean success);
}
