package com.belritia.arrow.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device id and network state.
 */
public class MobileUtils {

    private static final String DEVICE_ID_KEY = "ArrowIMDeviceId";

    /**
     * Device token sent at login: the telephony device id when readable, else ANDROID_ID, else a
     * random id kept in the SDK preferences so it stays the same across calls.
     */
    public static String getIMID(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // no READ_PHONE_STATE permission or no telephony
            id = null;
        }
        if (StringUtil.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        if (StringUtil.isEmpty(id)) {
            SharePrefUtil spu = new SharePrefUtil(context);
            id = spu.getString(DEVICE_ID_KEY, null);
            if (StringUtil.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                spu.saveString(DEVICE_ID_KEY, id);
            }
        }
        return id;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
