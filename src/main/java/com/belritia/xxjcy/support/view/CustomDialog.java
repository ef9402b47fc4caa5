/*
 * Plain Dialog subclass whose only constructor passes the context and theme resource to Dialog.
 */
package com.belritia.xxjcy.support.view;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
