package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows the interstitial every interval on the UI thread, as a timer show (no spot cooldown). A
 * new start replaces the running timer; an interval of 0 or less stops it.
 */
public class FullScreenVideoAdTimer {
    private static final AtomicInteger sGeneration = new AtomicInteger();

    public static void start(final int intervalSecond, final boolean doNotShowInGameScene) {
        final int generation = sGeneration.incrementAndGet();
        if (intervalSecond <= 0) {
            return;
        }
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != sGeneration.get()) {
                    return;
                }
                if (doNotShowInGameScene && XlabHelper.inGameScene.get()) {
                    LogUtils.d("FullScreenVideoAdTimer.in game scene, skip");
                } else {
                    InterstitialAdHelper.showAd(false, InterstitialAdHelper.TYPE_TIMER);
                }
                ThreadUtils.runOnUiThreadDelayed(this, intervalSecond * 1000L);
            }
        }, intervalSecond * 1000L);
    }
}
