/*
 * Registered by Xlab. It keeps the last resumed activity, which the ad and dialog helpers draw on,
 * and forwards resumes to ActivityTracker and PromoSDK and pauses to PromoSDK.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gallavik.promo.PromoSDK;

/**
 * Keeps the resumed activity and hands resumes and pauses on to ActivityTracker and PromoSDK.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static Activity sCurrentActivity;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before forwarding, so ActivityTracker and PromoSDK already see this activity as
        // current.
        sCurrentActivity = activity;
        ActivityTracker.onActivityResumed(activity);
        PromoSDK.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PromoSDK.onPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still current. When a new activity resumes
        // before the old one is destroyed, the new one stays current.
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
