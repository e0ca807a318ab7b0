package com.gallavik.ad;

/**
 * Local ad defaults, used until remote config stores its own values. Seconds, but for the close
 * count.
 */
public class AdConstants {
    public static int getLocalItlInterval() {
        return 30;
    }

    public static int getLocalNtvInterval() {
        return 30;
    }

    public static int getItlShowAfterLaunchInterval() {
        return 10;
    }

    public static int getBannerShowAfterLaunchInterval() {
        return 0;
    }

    public static int getBannerDoNotShowAfterCloseCount() {
        return 5;
    }

    public static int getBannerShowAfterCloseInterval() {
        return 30;
    }
}
