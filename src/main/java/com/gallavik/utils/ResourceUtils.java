package com.gallavik.utils;

import android.content.Context;

public class ResourceUtils {
    /**
     * 0 when the app has no mipmap of that name.
     */
    public static int getMipmapIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
