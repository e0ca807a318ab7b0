package com.meta.android.mpg.cm;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meta.android.mpg.cm.api.IAdCallback;

/**
 * Plain stand-in for the ad service, which is not rebuilt here. It supports the API versions up
 * to its own; a video "plays" by reporting show, reward and close on the main thread, and a
 * banner is a plain placeholder view put into the given container.
 */
public class MetaAdApi {
    public static final int VERSION = 3;

    private static final MetaAdApi INSTANCE = new MetaAdApi();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public boolean isInSupportVersion(int version) {
        return version <= VERSION;
    }

    public void showVideoAd(int adId, IAdCallback.IVideoIAdCallback callback) {
        main.post(() -> {
            callback.onAdShow();
            callback.onAdReward();
            callback.onAdClose();
        });
    }

    /**
     * Fills the container with a placeholder banner and reports it shown.
     */
    public void showBannerAd(ViewGroup container, IAdCallback callback) {
        main.post(() -> {
            TextView banner = new TextView(container.getContext());
            banner.setText("广告");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
            banner.setGravity(Gravity.CENTER);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    container.getResources().getDisplayMetrics());
            container.removeAllViews();
            container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            callback.onAdShow();
        });
    }
}
