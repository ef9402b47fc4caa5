/*
 * Bundles the request code, result code and returned Intent into one value, so they can be passed
 * on as a single object; all three are set once in the constructor and only read afterwards.
 */
package com.belritia.xxjcy.model.settings.photo;

import android.content.Intent;

/**
 * The three arguments of an onActivityResult call, handed on to CameraDialog.setActivityForResult.
 */
public class CameraDialogBean {
    private int requestCode;
    private int resultCode;
    /**
     * May be null, as the data Intent of an activity result is when nothing was returned.
     */
    private Intent intent;

    public CameraDialogBean(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
