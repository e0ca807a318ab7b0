package com.meta.android.mpg.cm.api;

/**
 * Part of the ad-service stand-in (see MetaAdApi): what an ad reports.
 */
public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdReward();

        void onAdClickSkip();

        void onAdClose(Boolean isAwarded);
    }
}
