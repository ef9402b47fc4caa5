/*
 * Wraps one SharedPreferences handle, opened in the constructor, behind typed get and save calls.
 * Getters return the given default when the key is absent. Each save and remove commits before
 * returning. MobileUtils.getIMID keeps its generated device id here.
 */
package com.belritia.arrow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings in the shared preferences file "ArrowIM_Config". MODE_MULTI_PROCESS, as the service
 * reads the same values.
 */
public class SharePrefUtil {
    public static final String PREF_NAME = "ArrowIM_Config";

    private SharedPreferences sp;

    public SharePrefUtil(Context context) {
        // Each instance opens its own handle. Values saved through one are read back by others
        // that use the same PREF_NAME.
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        // commit() writes synchronously on the calling thread, so a following get sees the new
        // value.
        sp.edit().putInt(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
