package com.gallavik.ad;

/**
 * Shows the interstitial every interval, as a timer show (no spot cooldown).
 */
public class FullScreenVideoAdTimer {
    private static final IntervalAdTimer sTimer = new IntervalAdTimer("FullScreenVideoAdTimer");

    public static void start(final int intervalSecond, final boolean doNotShowInGameScene) {
        sTimer.start(intervalSecond, doNotShowInGameScene, () -> InterstitialAdHelper.showAd(false, InterstitialAdHelper.TYPE_TIMER));
    }
}
