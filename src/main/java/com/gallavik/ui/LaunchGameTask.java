/*
 * Posted by SplashActivity.onResume, this launches the game through ActivityTracker only when
 * Constants.PREF_IS_GOTO_GAME is true. It passes the static SplashActivity.mActivity rather than
 * its own activity field.
 */
package com.gallavik.ui;

import com.gallavik.Constants;
import com.gallavik.internal.ActivityTracker;

class LaunchGameTask implements Runnable {
    final SplashActivity activity;

    LaunchGameTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Constants.PREF_IS_GOTO_GAME) {
            ActivityTracker.launch(SplashActivity.mActivity);
        }
    }
}
