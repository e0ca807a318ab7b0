/*
 * Reads facts about the installed app from the PackageManager: install time, debuggable flag,
 * version code, and the game activity named by manifest meta-data together with that activity's
 * declared orientation. Some lookups take a Context and others use Xlab.getContext(). Each package
 * lookup catches NameNotFoundException and returns a fallback instead of throwing. The orientation
 * lookup first resolves the activity name, then scans the manifest's activities for an exact
 * match.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gallavik.Xlab;

public class AppUtils {
    /**
     * The manifest's application meta-data that names the game activity.
     */
    private static final String META_GAME_ACTIVITY = "xlab.game_activity";

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the lookup failed, not a real install time.
            return 0L;
        }
    }

    public static boolean isAppDebug(Context context) {
        // The flag follows the manifest's debuggable attribute, so it is false unless that
        // attribute is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getAppVersionCode() {
        Context context = Xlab.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * The game activity's class name from the manifest, or "" when none is named.
     */
    public static String getUnityActivityName() {
        Context context = Xlab.getContext();
        try {
            // Without GET_META_DATA, metaData stays null even when the manifest declares entries.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString(META_GAME_ACTIVITY, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The game activity's declared screenOrientation, or SCREEN_ORIENTATION_UNSPECIFIED.
     */
    public static int getUnityActivityScreenOrientation() {
        Context context = Xlab.getContext();
        // An empty name matches no activity, so the method falls through to UNSPECIFIED.
        String name = getUnityActivityName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    // ActivityInfo.name is fully qualified, so the meta-data must hold the full
                    // class name to match.
                    if (activity.name.equals(name)) {
                        return activity.screenOrientation;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getUnityActivityScreenOrientation error,e=" + e);
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
