/*
 * Routes the facade's ad requests to the separate ad helper classes and posts each helper call to
 * the UI thread, either at once or after a delay. Most show and move methods first ask
 * checkIsSpecial which plan applies. The XiaoMiPlan route adds XlabHelper's shielded-area check
 * and a separate helper for top banners, while the other route calls the default helpers directly.
 * Facade gravity codes are mostly converted to Android Gravity flags by convertGravity inside the
 * posted task. isbannerFirst is the only mutable field.
 */
package com.gallavik;

import android.view.Gravity;

import com.gallavik.ad.BannerAdHelper;
import com.gallavik.ad.BannerAdHelper2;
import com.gallavik.ad.BannerAdHelper3;
import com.gallavik.ad.FeedAdHelper;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.ad.HalfInterstitialAdHelper;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.NativeAdHelper;
import com.gallavik.ad.NativeAdTimer;
import com.gallavik.ad.NativeAdTimer2;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.utils.ThreadUtils;

public class XlabMean {

    /**
     * Plan codes returned by checkIsSpecial; the callers compare only against XiaoMiPlan.
     */
    private final static int NormalPlan = 0;
    private final static int XiaoMiPlan = 1;
    private final static int MetaPlan = 2;

    //半插屏广告
    public static void showHalfInsertScreenMean(final boolean checkSetting, final float delay) {
        if (checkSetting) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                HalfInterstitialAdHelper.showAd(false);
            }, 500);
        } else {
            // The float delay is cast to long, so 0.9 becomes 0 and the show is posted with no
            // wait.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                HalfInterstitialAdHelper.showAd(false);
            }, (long) delay);
        }
    }


    public static void showBannerAdMean(final boolean doNotCheckSetting, final float delay, final int gravity) {

        // The XiaoMiPlan route can delay the show and splits top banners off to BannerAdHelper3.
        // The default route posts BannerAdHelper.showAd at once.
        if (checkIsSpecial() == XiaoMiPlan) {
            showBannerXiaoMiPlan(doNotCheckSetting, delay, gravity);
        } else {
            ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(convertGravity(gravity)));
        }

    }

    public static void moveBannerAdMean(final int gravity, final int verticalMargin) {
        if (checkIsSpecial() == XiaoMiPlan) {
            moveBannerXiaoMiPlan(gravity, verticalMargin);
        } else {
            ThreadUtils.runOnUiThread(() -> BannerAdHelper.moveBanner(convertGravity(gravity), verticalMargin));
        }
    }


    public static void hideBannerAdMean(final boolean checkSetting, final float delay) {
        // All three banner helpers are hidden whichever one showed a banner, so callers need not
        // track which route or helper was used.
        if (checkSetting) {
            ThreadUtils.runOnUiThreadDelayed(BannerAdHelper::hideAd, (long) delay);
            ThreadUtils.runOnUiThreadDelayed(BannerAdHelper2::hideAd, (long) delay);
            ThreadUtils.runOnUiThreadDelayed(BannerAdHelper3::hideAd, (long) delay);
        } else {
            ThreadUtils.runOnUiThread(BannerAdHelper::hideAd);
            ThreadUtils.runOnUiThread(BannerAdHelper2::hideAd);
            ThreadUtils.runOnUiThread(BannerAdHelper3::hideAd);
        }
    }

    public static void show2BannerAdMean(final int position) {
        // Under XiaoMiPlan the pair is shown only outside shielded areas; on the other route it is
        // always shown.
        if (checkIsSpecial() == XiaoMiPlan) {
            if (XlabHelper.notInShieldedArea()) {
                actionShow2BannerAd(position);
            }
        } else {
            actionShow2BannerAd(position);
        }
    }

    /**
     * Static, so it resets only when the process restarts.
     */
    private static boolean isbannerFirst = true;

    private static void showBannerXiaoMiPlan(final boolean checkSetting, final float delay, final int gravity) {
        if (XlabHelper.notInShieldedArea()) {
            // On the first call only, BannerAdHelper3 also shows a top banner before the requested
            // position is handled.
            if (isbannerFirst) {
                isbannerFirst = false;
                ThreadUtils.runOnUiThread(() -> BannerAdHelper3.showAd(convertGravity(XlabHelper.GRAVITY_TOP)));
            }
            // Top banners go to BannerAdHelper3 and every other position goes to BannerAdHelper.
            // moveBannerXiaoMiPlan splits the same way, so a move reaches the helper that showed
            // the banner.
            if (gravity == XlabHelper.GRAVITY_TOP) {
                if (checkSetting) {
                    ThreadUtils.runOnUiThreadDelayed(() -> BannerAdHelper3.showAd(convertGravity(gravity)), (long) delay);
                } else {
                    ThreadUtils.runOnUiThread(() -> BannerAdHelper3.showAd(convertGravity(gravity)));
                }
            } else {
                if (checkSetting) {
                    ThreadUtils.runOnUiThreadDelayed(() -> BannerAdHelper.showAd(convertGravity(gravity)), (long) delay);
                } else {
                    ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(convertGravity(gravity)));
                }
            }
        }
    }

    private static void moveBannerXiaoMiPlan(final int gravity, final int verticalMargin) {

        if (XlabHelper.notInShieldedArea()) {
            if (gravity == XlabHelper.GRAVITY_TOP) {
                ThreadUtils.runOnUiThread(() -> BannerAdHelper3.moveBanner(convertGravity(gravity), verticalMargin));
            } else {
                ThreadUtils.runOnUiThread(() -> BannerAdHelper.moveBanner(convertGravity(gravity), verticalMargin));
            }
        }

    }

    private static void actionShow2BannerAd(final int position) {
        int gravity;
        // Positions 1, 2 and 3 select top, vertical centre and bottom; any other value uses the
        // literal 3 as the vertical part.
        switch (position) {
            case 1:
                gravity = Gravity.TOP;
                break;
            case 2:
                gravity = Gravity.CENTER_VERTICAL;
                break;
            case 3:
                gravity = Gravity.BOTTOM;
                break;
            default:
                gravity = 3;
                break;
        }
        // Both banners share the vertical gravity, with BannerAdHelper at the start edge and
        // BannerAdHelper2 at the end edge. For example, position 3 gives BOTTOM|START and
        // BOTTOM|END.
        ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(gravity | Gravity.START));
        ThreadUtils.runOnUiThread(() -> BannerAdHelper2.showAd(gravity | Gravity.END));

    }

    public static void showNativeAdMean(final boolean checkSetting, final int gravity, final float delay, final int horizontalMargin, final int verticalMargin) {
        if (checkIsSpecial() == XiaoMiPlan) {
            // Under XiaoMiPlan, FeedAdHelper is used outside shielded areas and NativeAdHelper
            // inside them. The default route always uses NativeAdHelper.
            if (XlabHelper.notInShieldedArea()) {
                if (checkSetting) {
                    ThreadUtils.runOnUiThreadDelayed(() -> FeedAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin), (long) delay);
                } else {
                    ThreadUtils.runOnUiThread(() -> FeedAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin));
                }
            } else {
                if (checkSetting) {
                    ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin), (long) delay);
                } else {
                    ThreadUtils.runOnUiThread(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin));
                }
            }
        } else {
            if (checkSetting) {
                ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin), (long) delay);
            } else {
                ThreadUtils.runOnUiThread(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin));
            }
        }

    }

    public static void hideNativeAdMean(final boolean checkSetting, final float delay) {
        if (checkSetting) {
            // The delay is cast to long before the hide is scheduled.
            ThreadUtils.runOnUiThreadDelayed(NativeAdHelper::hideAd, (long) delay);
        } else {
            ThreadUtils.runOnUiThread(NativeAdHelper::hideAd);
        }

    }

    public static void showFeedInterstitialAdMean() {
        if (checkIsSpecial() == XiaoMiPlan) {
            if (XlabHelper.notInShieldedArea()) {
                ThreadUtils.runOnUiThread(FeedInterstitialAdHelper::showAd);
            }
        } else {
            ThreadUtils.runOnUiThread(FeedInterstitialAdHelper::showAd);
        }
    }

    /**
     * 请调用该方法，检查插屏是否准备好
     */
    public static boolean isInterstitialAdLoadedMean() {
        // The value read before loading is returned. A load started here cannot change this
        // result, so a caller sees true only on a later call.
        boolean ready = InterstitialAdHelper.isAdLoaded();
        if (!ready)
            InterstitialAdHelper.loadAd();
        return ready;
    }


    public static void showInterstitialAdMean(final boolean delay, final float time, final boolean useInterval) {

        // When delay is false there is still a fixed wait of 2000; when true, time is cast to
        // long, so 1500.7 waits 1500.
        if (delay) {
            ThreadUtils.runOnUiThreadDelayed(() -> InterstitialAdHelper.showAd(useInterval), (long) time);
        } else {
            ThreadUtils.runOnUiThreadDelayed(() -> InterstitialAdHelper.showAd(useInterval), 2000);
        }

    }


    /**
     * 请调用该方法，检查激灵视频是否准备好
     */
    public static boolean isRewardVideoAdLoadedMean() {

        // Same pattern as the interstitial check: readiness is read first, and a load starts only
        // when it is false.
        boolean ready = RewardVideoAdHelper.isAdLoaded();
        XlabHelper.log("isRewardVideoAdLoaded: " + ready);
        XlabHelper.log("999000000");
        if (!ready)
            RewardVideoAdHelper.loadAd();

        return ready;
    }


    public static void intervalNativeAdMean(final int intervalSecond, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {

        // XiaoMiPlan uses NativeAdTimer2 and the default route uses NativeAdTimer. Both get the
        // converted gravity, and the interval in seconds unchanged.
        if (checkIsSpecial() == XiaoMiPlan) {

            ThreadUtils.runOnUiThread(() -> NativeAdTimer2.start(intervalSecond, convertGravity(gravity), doNotShowInGameScene, horizontalMargin, verticalMargin));

        } else {
            ThreadUtils.runOnUiThread(() -> NativeAdTimer.start(intervalSecond, convertGravity(gravity), doNotShowInGameScene, horizontalMargin, verticalMargin));
        }

    }


    public static int checkIsSpecial() {
        // Returns the fixed MetaPlan code, so each plan check above takes its non-XiaoMiPlan
        // branch. Changing this return value switches every routing decision at once.
        return MetaPlan;
    }

    private static int convertGravity(final int gravity) {
        // GRAVITY_CENTER and any unknown code fall through to Gravity.CENTER. For example,
        // GRAVITY_BOTTOM_LEFT (6) becomes BOTTOM|START and GRAVITY_TOP (1) becomes
        // TOP|CENTER_HORIZONTAL.
        switch (gravity) {
            case XlabHelper.GRAVITY_TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case XlabHelper.GRAVITY_BOTTOM:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case XlabHelper.GRAVITY_TOP_LEFT:
                return Gravity.TOP | Gravity.START;
            case XlabHelper.GRAVITY_TOP_RIGHT:
                return Gravity.TOP | Gravity.END;
            case XlabHelper.GRAVITY_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.START;
            case XlabHelper.GRAVITY_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.END;
            default:
                return Gravity.CENTER;
        }
    }

}
