/*
 * Shows the native ad at the given place every intervalSecond seconds through IntervalAdTimer.
 * Each start replaces the previous schedule, and an interval of 0 or less stops it.
 */
package com.gallavik.ad;

/**
 * Shows the native ad every interval.
 */
public class NativeAdTimer {
    private static final IntervalAdTimer sTimer = new IntervalAdTimer("NativeAdTimer");

    public static void start(final int intervalSecond, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {
        sTimer.start(intervalSecond, doNotShowInGameScene, () -> NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin));
    }
}
