package com.belritia.xxjcy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file to a smaller bitmap.
 */
public class ImageCompressUtils {

    /**
     * What to decode and how small: maxWidth x maxHeight bounds the result; when they are not set
     * (0 or less), scale is the sampling factor (2 halves each side).
     */
    public static class CompressOptions {
        public String filePath;
        public int scale = 1;
        public int maxWidth;
        public int maxHeight;
    }

    /**
     * Decodes options.filePath so that it fits the bounds in options, keeping its proportions;
     * null when the file cannot be decoded.
     */
    public Bitmap compressFromUri(Context context, CompressOptions options) {
        if (options == null || options.filePath == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(options.filePath, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        if (options.maxWidth > 0 && options.maxHeight > 0) {
            int sample = 1;
            while (width / (sample * 2) >= options.maxWidth
                    || height / (sample * 2) >= options.maxHeight) {
                sample *= 2;
            }
            decode.inSampleSize = sample;
        } else {
            decode.inSampleSize = Math.max(1, options.scale);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(options.filePath, decode);
        if (bitmap == null || options.maxWidth <= 0 || options.maxHeight <= 0) {
            return bitmap;
        }
        float ratio = Math.min((float) options.maxWidth / bitmap.getWidth(),
                (float) options.maxHeight / bitmap.getHeight());
        if (ratio >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
