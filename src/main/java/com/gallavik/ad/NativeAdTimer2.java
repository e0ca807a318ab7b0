package com.gallavik.ad;

/**
 * The native timer of the plan-1 branch; it runs the one NativeAdTimer.
 */
public class NativeAdTimer2 {
    public static void start(final int intervalSecond, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {
        NativeAdTimer.start(intervalSecond, gravity, doNotShowInGameScene, horizontalMargin, verticalMargin);
    }
}
