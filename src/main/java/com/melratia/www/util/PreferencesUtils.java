/*
 * Wraps one private SharedPreferences file with string and long getters and setters; each call
 * fetches the file again through preferences.
 */
package com.melratia.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地存储（SharedPreferences）：缓存的接口返回、上次更新时间等。
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "bf_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return preferences(context).edit().putString(key, value).commit();
    }

    /** 没有存过时为 null */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static boolean putLong(Context context, String key, long value) {
        return preferences(context).edit().putLong(key, value).commit();
    }

    /** 没有存过时为 -1 */
    public static long getLong(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key.
        return preferences(context).getLong(key, -1);
    }
}
