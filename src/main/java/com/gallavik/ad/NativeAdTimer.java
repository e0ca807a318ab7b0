package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows the native ad every interval on the UI thread. A new start replaces the running timer; an
 * interval of 0 or less stops it.
 */
public class NativeAdTimer {
    private static final AtomicInteger sGeneration = new AtomicInteger();

    public static void start(final int intervalSecond, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {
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
                    LogUtils.d("NativeAdTimer.in game scene, skip");
                } else {
                    NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
                }
                ThreadUtils.runOnUiThreadDelayed(this, intervalSecond * 1000L);
            }
        }, intervalSecond * 1000L);
    }
}
