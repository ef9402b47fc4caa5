/*
 * Keeps one progress dialog in a static field; showing a new one first dismisses and clears the
 * earlier one, so at most one is held at a time.
 */
package com.belritia.xxjcy.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared spinner dialog with a message; showing again replaces the previous one.
 */
public class ProgressDialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The back key cancels it, but a touch outside does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss throws, so the next show starts fresh.
            progressDialog = null;
        }
    }
}
