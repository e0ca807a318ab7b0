/*
 * Shows one native ad at a time. Each show removes the previous ad and container, adds a new
 * wrap-content FrameLayout to the resumed activity at the given gravity and margins, then loads
 * and shows a BannerAd into it with a fixed code id. The ad and container are static and shared by
 * showAd, hideAd and the close callback.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;

/**
 * The native ad, in a container of its own over the current activity.
 */
public class NativeAdHelper {
    private static BannerAd mAd;
    private static FrameLayout mContainer;

    /**
     * Replaces a native ad that is showing. Margins are in dp.
     */
    public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
        if (!Constants.PREF_CAN_SHOW_AD) {
            LogUtils.d("Can not show");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("Native show.currentActivity is null");
            return;
        }
        // Runs before the new container is built, so at most one native container stays attached.
        hideAd();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // Each margin applies to both sides of its axis: a horizontalMargin of 10 gives 10 dp on
        // the left and 10 dp on the right.
        int h = SizeUtils.dp2px(horizontalMargin);
        int v = SizeUtils.dp2px(verticalMargin);
        layoutParams.setMargins(h, v, h, v);
        mContainer = new FrameLayout(currentActivity);
        currentActivity.addContentView(mContainer, layoutParams);

        mAd = new BannerAd();
        // There is no load listener, so a failed load leaves the empty container attached until
        // the next showAd or hideAd.
        mAd.loadAndShowAd(currentActivity, "999000004", mContainer, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("Native show. success");
            }

            @Override
            public void onClose() {
                hideAd();
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String message) {
                LogUtils.e("Native show. error,e=" + message);
            }
        });
    }

    public static void hideAd() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        // Detaches the container from whichever parent holds it. A call with nothing shown does
        // nothing.
        if (mContainer != null && mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        mContainer = null;
    }
}
