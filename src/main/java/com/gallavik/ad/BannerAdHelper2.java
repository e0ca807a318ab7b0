package com.gallavik.ad;

/**
 * The second banner, shown beside BannerAdHelper's by show2BannerAd.
 */
public class BannerAdHelper2 {
    private static final BannerAdHelper sBanner = new BannerAdHelper("Banner2", "999000003");

    public static void showAd(int gravity) {
        sBanner.show(gravity);
    }

    public static void hideAd() {
        sBanner.hide();
    }
}
