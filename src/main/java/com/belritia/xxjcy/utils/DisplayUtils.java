package com.belritia.xxjcy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.belritia.im.kit.utils.ImageLoaderUtils;

/**
 * The app's names for the kit's Picasso loader (ImageLoaderUtils, whose methods, among them
 * setImageViewForProgress, are inherited). The default resource shows while loading and on
 * failure.
 */
public class DisplayUtils extends ImageLoaderUtils {

    public static void setNormalImageView(Context context, ImageView imageView, String url, int defaultResId) {
        setNormalImage(context, imageView, url, defaultResId, defaultResId);
    }

    public static void setHDImageView(Context context, ImageView imageView, String url, int defaultResId) {
        setHDImage(context, imageView, url, defaultResId, defaultResId);
    }
}
