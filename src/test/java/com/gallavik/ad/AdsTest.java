/*
 * Exercises XlabHelper's ad calls over a running MainActivity: banners and native ads are checked
 * by their views' gravity and margins, fullscreen ads by the log lines written under the "xlab"
 * tag. setUp starts the ad SDK and caches fullscreen ads as the splash would, and tearDown
 * restores the static ad switch and game-scene flag so tests do not affect each other. Time moves
 * only by idling the main looper, so every delay and timer runs in simulated seconds.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.hcrzzrr.MainActivity;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity game;

    @Before
    public void setUp() {
        // As the splash leaves things: the ad SDK started and the fullscreen ads cached.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdSDK.init(RuntimeEnvironment.getApplication());
        Xlab.cacheAd();
    }

    @After
    public void tearDown() {
        Constants.PREF_CAN_SHOW_AD = true;
        XlabHelper.setInGameScene(false);
    }

    private static void idle(int seconds) {
        // Runs due tasks while moving the simulated clock forward; 0 runs only what is already
        // due.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static boolean logged(String text) {
        boolean found = ShadowLog.getLogsForTag("xlab").stream().anyMatch(item -> item.msg.contains(text));
        // Clearing after every check means the next call sees only lines written since, so a
        // repeated message in one test is not counted twice.
        ShadowLog.clear();
        return found;
    }

    /** The containers of the ad views shown in the activity. */
    private static List<View> adContainers(Activity activity) {
        List<View> found = new ArrayList<>();
        // Walks the whole window from the decor view.
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        // Ad views are recognised by their label TextView, and the label's parent is taken as the
        // ad's container. The walk is depth-first, so containers come back in view-tree order.
        if (view instanceof TextView && "广告".contentEquals(((TextView) view).getText())) {
            found.add((View) view.getParent());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static FrameLayout.LayoutParams params(View view) {
        // Throws ClassCastException if a container's layout params are not FrameLayout's.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void bannerShowsAtItsGravityMovesHidesAndShowsTwoSideBySide() {
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_TOP);
        idle(1);
        List<View> banners = adContainers(game);
        assertEquals(1, banners.size());
        // GRAVITY_TOP becomes top, centred horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params(banners.get(0)).gravity);

        XlabHelper.moveBanner(XlabHelper.GRAVITY_BOTTOM, 10);
        // idle(0) only runs the posted move, without advancing time.
        idle(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params(banners.get(0)).gravity);
        // The offset of 10 is converted with dp2px and asserted in topMargin.
        assertEquals(SizeUtils.dp2px(10), params(banners.get(0)).topMargin);

        XlabHelper.hideBannerAd();
        idle(0);
        assertTrue(adContainers(game).isEmpty());

        XlabHelper.show2BannerAd(1);
        idle(1);
        banners = adContainers(game);
        // Two banners, the first at the start and the second at the end of the top edge.
        assertEquals(2, banners.size());
        assertEquals(Gravity.TOP | Gravity.START, params(banners.get(0)).gravity);
        assertEquals(Gravity.TOP | Gravity.END, params(banners.get(1)).gravity);
    }

    @Test
    public void bannerHonoursTheCloseCount() {
        // Setting the count to the limit makes the next show refuse and log it.
        SPUtils.put("banner_close_count", AdConstants.getBannerDoNotShowAfterCloseCount());
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        idle(1);
        assertTrue(logged("close over close count"));
    }

    @Test
    public void nativeAdShowsWithMarginsHidesAndRunsOnATimerOutsideTheGameScene() {
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_BOTTOM_LEFT, 10, 20);
        idle(0);
        View container = adContainers(game).get(0);
        assertEquals(Gravity.BOTTOM | Gravity.START, params(container).gravity);
        // The two offsets become the left and bottom margins, each converted from dp.
        assertEquals(SizeUtils.dp2px(10), params(container).leftMargin);
        assertEquals(SizeUtils.dp2px(20), params(container).bottomMargin);

        XlabHelper.hideNativeAd();
        idle(0);
        assertTrue(adContainers(game).isEmpty());

        XlabHelper.setInGameScene(true);
        XlabHelper.intervalNativeAd(5, true);
        // Six seconds pass one tick of the 5-second timer, but nothing shows while in the game
        // scene.
        idle(6);
        assertTrue(adContainers(game).isEmpty());
        XlabHelper.setInGameScene(false);
        idle(5);
        // Once outside the game scene, the next tick shows the ad centred.
        assertEquals(Gravity.CENTER, params(adContainers(game).get(0)).gravity);
    }

    @Test
    public void interstitialLoadsShowsOverTheGameAndKeepsItsCooldown() {
        assertTrue(XlabHelper.isInterstitialAdLoaded());
        XlabHelper.showInterstitialAd();
        idle(5);
        assertTrue(logged("Interstitial show. success"));
        // A shown interstitial records its show time, which the game-spot call below finds too
        // recent.
        assertTrue(SPUtils.getLong("ITL_SHOW_TIME", 0L) > 0);

        XlabHelper.sendGameSpot(XlabHelper.Spot_End_Course);
        idle(5);
        assertTrue(logged("Interval too short"));
    }

    @Test
    public void interstitialWaitsForTheLaunchDelayAndTheGameActivity() {
        // A launch time of now keeps the delay after launch in force, so the show is refused.
        SPUtils.put("app_launch", System.currentTimeMillis());
        XlabHelper.showInterstitialAd(1);
        idle(2);
        assertTrue(logged("Interstitial show.After launch app"));

        SPUtils.put("app_launch", 0L);
        // With a plain Activity now on top, the interstitial is refused as not the game activity.
        Robolectric.buildActivity(Activity.class).setup();
        XlabHelper.showInterstitialAd(1.0);
        idle(2);
        assertTrue(logged("not game activity"));
    }

    @Test
    public void showXlabAdDispatchesBothKindsAndTheTimerShowsWithoutCooldown() {
        XlabHelper.showXlabAd(XlabHelper.TYPE_HALF_INSERT_SCREEN);
        idle(3);
        assertTrue(logged("HalfInterstitial show. success"));

        // Zeroing the stored show time rules out an interstitial cooldown.
        SPUtils.put("ITL_SHOW_TIME", 0L);
        XlabHelper.showXlabAd(XlabHelper.TYPE_INSERT_SCREEN, XlabHelper.GRAVITY_BOTTOM, 100f, 0f);
        idle(3);
        assertTrue(logged("Interstitial show. success"));

        SPUtils.put("ITL_SHOW_TIME", 0L);
        XlabHelper.intervalInterstitialAd(3, false);
        idle(5);
        XlabHelper.intervalInterstitialAd(0, false);
        assertTrue(logged("Interstitial show. success"));
        // The show by the 3-second timer left the show time at 0, so timer shows set no cooldown.
        assertEquals(0L, SPUtils.getLong("ITL_SHOW_TIME", 0L));
    }

    @Test
    public void rewardVideoReportsToTheGamesAction() {
        assertTrue(XlabHelper.isRewardVideoAdLoaded());
        // One-element array, because the lambda can only capture effectively final locals.
        Boolean[] result = new Boolean[1];
        XlabHelper.showRewardVideoAd(success -> result[0] = success);
        idle(3);
        assertEquals(Boolean.TRUE, result[0]);

        // A null action must be tolerated.
        XlabHelper.showRewardVideoAd(null);
        idle(3);

        Constants.PREF_CAN_SHOW_AD = false;
        XlabHelper.showRewardVideoAd(success -> result[0] = success);
        // With ads switched off the action is told false at once, without idling.
        assertEquals(Boolean.FALSE, result[0]);
    }

    @Test
    public void rewardVideoImplHandsTheResultToTheGamesNativeLibrary() {
        XlabHelper.showRewardVideoAdImpl();
        // No game library is loaded here, so the native rewarded has no body to call.
        assertThrows(UnsatisfiedLinkError.class, () -> idle(3));
    }

    @Test
    public void feedInterstitialShowsAsThePopupAd() {
        XlabHelper.showFeedInterstitialAd();
        idle(3);
        // The feed interstitial is shown by the half-interstitial path.
        assertTrue(logged("HalfInterstitial show. success"));
    }

    @Test
    public void nothingShowsWhileAdsAreSwitchedOff() {
        // The global switch blocks banner, native and interstitial alike.
        Constants.PREF_CAN_SHOW_AD = false;
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_TOP);
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_TOP);
        XlabHelper.showInterstitialAd();
        idle(3);
        assertTrue(adContainers(game).isEmpty());
        assertNull(ShadowLog.getLogsForTag("xlab").stream().filter(item -> item.msg.contains("show. success")).findAny().orElse(null));
    }
}
