package com.gallavik.utils;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class LogUtils {
    private static final String TAG = "xlab";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Writes the line only when show is true.
     */
    public static void d(boolean show, String msg) {
        if (show) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
