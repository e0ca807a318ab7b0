package com.gallavik;

import android.app.Application;
import android.content.Context;

import com.gallavik.ad.AdSDK;
import com.gallavik.ad.HalfInterstitialAdHelper;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.internal.Umeng;
import com.gallavik.promo.PromoSDK;

/**
 * The app's Application: keeps the context, tracks activities and pre-initialises Umeng. The
 * other SDKs start from ActivityTracker once the user has agreed.
 */
public class Xlab extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        Umeng.preInit(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void initUmeng(Context context) {
        Umeng.init(context);
    }

    public static void initAdSDK(Context context) {
        AdSDK.init(context);
    }

    public static void initEvent(Context context) {
        PromoSDK.init(context);
    }

    /**
     * Loads the fullscreen ads ahead, so the game finds them ready.
     */
    public static void cacheAd() {
        InterstitialAdHelper.loadAd();
        HalfInterstitialAdHelper.loadAd();
        RewardVideoAdHelper.loadAd();
    }
}
