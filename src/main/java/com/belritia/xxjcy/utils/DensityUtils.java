package com.belritia.xxjcy.utils;

import android.content.Context;

/**
 * The kit's DensityUtils (dip2px, getScreenWith) plus the screen height.
 */
public class DensityUtils extends com.belritia.im.kit.utils.DensityUtils {

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
