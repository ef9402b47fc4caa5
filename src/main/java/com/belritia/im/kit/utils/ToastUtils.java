/*
 * Shows short or long toast messages, from a string or a string resource, through one shared Toast
 * kept in a static field. The first call creates it; later calls reuse it and change its text and
 * duration before show, so each message replaces the last one instead of a new Toast being made
 * per call.
 */
package com.belritia.im.kit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Built from the application context, so this static reference does not keep an Activity
     * alive.
     */
    private static Toast mToast;

    /**
     * Show short toast message
     */
    public static void showShort(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(),
                    resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Show short toast message
     */
    public static void showShort(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Show long toast message
     */
    public static void showLong(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * Show long toast message
     */
    public static void showLong(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(),
                    resId, Toast.LENGTH_LONG);
        } else {
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(resId);
        }
        mToast.show();
    }


}
