package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs an ad show every interval on the UI thread, skipping a turn in the game scene when asked.
 * A new start replaces the running timer; an interval of 0 or less stops it.
 */
final class IntervalAdTimer {
    private final String mName;
    private final AtomicInteger mGeneration = new AtomicInteger();

    IntervalAdTimer(String name) {
        mName = name;
    }

    void start(final int intervalSecond, final boolean doNotShowInGameScene, final Runnable showAd) {
        final int generation = mGeneration.incrementAndGet();
        if (intervalSecond <= 0) {
            return;
        }
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration.get()) {
                    return;
                }
                if (doNotShowInGameScene && XlabHelper.inGameScene.get()) {
                    LogUtils.d(mName + ".in game scene, skip");
                } else {
                    showAd.run();
                }
                ThreadUtils.runOnUiThreadDelayed(this, intervalSecond * 1000L);
            }
        }, intervalSecond * 1000L);
    }
}
