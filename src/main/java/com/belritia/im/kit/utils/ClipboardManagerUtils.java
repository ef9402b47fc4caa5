/*
 * Copies text to the system clipboard as a plain-text clip labelled text; it does nothing when the
 * clipboard service is unavailable, and null content becomes an empty clip.
 */
package com.belritia.im.kit.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardManagerUtils {

    public static void copy(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
    }
}
