package com.gallavik.ad;

/**
 * The feed ad: a native ad at the given place.
 */
public class FeedAdHelper {
    public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
        NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
    }
}
