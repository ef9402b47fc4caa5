/*
 * Static wrappers over a single SharedPreferences file opened in private mode. Each call opens it
 * by name. Writes use commit, which stores synchronously and whose result is ignored. Reads return
 * defValue when the key is missing.
 */
package com.belritia.xxjcy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preferences file, where the login state, counters and the main
 * screen's sections are kept. A short is stored as an int (preferences have no short type).
 */
public class ArrowIMSharePrefUtil {

    /**
     * Changing this name leaves the existing stored values unreachable.
     */
    private static final String FILE_NAME = "xxjcy_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    /**
     * As with any SharedPreferences getter, a key stored under another type makes this throw
     * ClassCastException instead of returning defValue.
     */
    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void saveShort(Context context, String key, short value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static short getShort(Context context, String key, short defValue) {
        // The int is narrowed back. Values from saveShort round-trip, but an int over short range
        // from saveInt wraps: 40000 comes back as −25536.
        return (short) sp(context).getInt(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }

    public static void clearAllData(Context context) {
        // Removes every key in the file, not only one screen's values.
        sp(context).edit().clear().commit();
    }
}
