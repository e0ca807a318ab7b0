package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the device-identifier (OAID) service: the id is derived from the device's
 * ANDROID_ID, and the listener is called at once.
 */
public class MdidSdkHelper {
    public interface IdSupplier {
        String getOAID();
    }

    public interface IIdentifierListener {
        void onSupport(boolean isSupported, IdSupplier idSupplier);
    }

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(androidId != null, () -> oaid);
    }
}
