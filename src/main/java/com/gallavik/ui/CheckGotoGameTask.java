/*
 * Runnable that, when run, calls isGotoGameSuccess on the SplashActivity it was built with.
 */
package com.gallavik.ui;

class CheckGotoGameTask implements Runnable {
    final SplashActivity activity;

    CheckGotoGameTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isGotoGameSuccess();
    }
}
