package com.belritia.xxjcy.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belritia.im.kit.widget.keyboardswitch.util.KeyboardUtil;

/**
 * The kit's keyboard helpers, plus a toggle for the app's search boxes.
 */
public class SoftKeyboardUtils extends KeyboardUtil {

    /**
     * Focuses the view and opens the soft keyboard if it is closed, or closes it if it is open.
     */
    public static void toggleInput(Context context, View view) {
        if (view != null) {
            view.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
