package com.belritia.im.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.File;

/**
 * Saves what a view shows as a picture, and makes new pictures known to the gallery.
 */
public class CaptureScreenUtils {

    /**
     * Draws the view (the whole window when view is null) into a JPEG at path. Returns false when
     * the view has no size yet or the file cannot be written.
     */
    public static boolean capture(Activity activity, View view, String path) {
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || StringUtils.isEmpty(path)) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            return ImageUtils.saveJpeg(bitmap, new File(path), 100);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Asks the media scanner to add the file at path to the gallery.
     */
    public static void scanFile(Context context, String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
