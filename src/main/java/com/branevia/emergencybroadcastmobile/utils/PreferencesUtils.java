package com.branevia.emergencybroadcastmobile.utils;

import android.content.Context;

import com.branevia.emergencybroadcastmobile.cache.AppDataCache;

/**
 * 临时任务创建参数的存取。The values live in AppDataCache's store (the app-wide one, so the
 * Context is not needed); a missing key reads as null / -1 here.
 */
public class PreferencesUtils {

    public static void putString(Context context, String key, String value) {
        AppDataCache.getInstance().putString(key, value);
    }

    public static String getString(Context context, String key) {
        return AppDataCache.getInstance().getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        AppDataCache.getInstance().putInt(key, value);
    }

    public static int getInt(Context context, String key) {
        return AppDataCache.getInstance().getInt(key, -1);
    }
}
