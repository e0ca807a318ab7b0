package com.gallavik.ad;

/**
 * The popup native ad (弹窗类原生), shown as the half interstitial with its gates.
 */
public class FeedInterstitialAdHelper {
    public static void showAd() {
        HalfInterstitialAdHelper.showAd(false);
    }
}
