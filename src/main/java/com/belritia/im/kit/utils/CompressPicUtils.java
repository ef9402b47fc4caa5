package com.belritia.im.kit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Shrinks a picture for sending: at most MAX_SIDE pixels on its longer side, JPEG quality
 * QUALITY.
 */
public class CompressPicUtils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a smaller JPEG copy of srcPath to destPath (creating its folder). Returns destPath,
     * or null when the source cannot be decoded or the copy cannot be written.
     */
    public static String compressAndSave(String srcPath, String destPath) {
        if (StringUtils.isEmpty(srcPath) || StringUtils.isEmpty(destPath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        ImageUtils.setSampleSize(options, MAX_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        int bitmapLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (bitmapLonger > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / bitmapLonger;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try {
            return ImageUtils.saveJpeg(bitmap, new File(destPath), QUALITY) ? destPath : null;
        } finally {
            bitmap.recycle();
        }
    }
}
