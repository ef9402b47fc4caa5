package com.belritia.xxjcy.utils;

import android.content.Context;

/**
 * The kit's ProgressUtils (a progress dialog held per screen) under the app's package.
 */
public class ProgressUtils extends com.belritia.im.kit.utils.ProgressUtils {

    public ProgressUtils(Context context) {
        super(context);
    }
}
