package com.gallavik;

import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.utils.ThreadUtils;

/**
 * What a game spot (XlabHelper.Spot_*) shows.
 */
public class GamePlan {
    /**
     * Every spot shows a spot interstitial, subject to its ITL_CD cooldown.
     */
    public static void GamePlanA(final String spot) {
        XlabHelper.log("GamePlanA spot=" + spot);
        ThreadUtils.runOnUiThread(() -> InterstitialAdHelper.showAd(false, InterstitialAdHelper.TYPE_SPOT));
    }
}
