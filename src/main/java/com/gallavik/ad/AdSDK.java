package com.gallavik.ad;

import android.content.Context;

import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ad SDK's start. Ads wait to load until it has run.
 */
public class AdSDK {
    private static final AtomicBoolean init = new AtomicBoolean();

    public static void init(Context context) {
        LogUtils.d("AdSDK init");
        init.set(true);
    }

    public static boolean isInit() {
        return init.get();
    }
}
