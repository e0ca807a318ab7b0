/*
 * Runs work on the main thread through one Handler bound to the main Looper.
 */
package com.gallavik.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the UI thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before this method returns; elsewhere it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
