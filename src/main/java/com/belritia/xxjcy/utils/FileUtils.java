package com.belritia.xxjcy.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

/**
 * The kit's FileUtils plus the helpers the app's screens use.
 */
public class FileUtils extends com.belritia.im.kit.utils.FileUtils {

    /**
     * A new unique file name ending in .png.
     */
    public static String getRandomPNG() {
        return UUID.randomUUID().toString().replace("-", "") + ".png";
    }

    /**
     * The part of path after its last '/', e.g. a/b/c.jpg gives c.jpg.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Deletes the file (or folder) and tells the media scanner it is gone.
     */
    public static void deleteFile(Context context, File file) {
        if (file == null) {
            return;
        }
        delete(file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Writes the drawable resource resId as a JPEG file at path (folders created as needed).
     * Returns false when the resource cannot be decoded or the file cannot be written.
     */
    public static boolean saveImge(Context context, int resId, String path) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return false;
        }
        return ImageUtils.saveJpeg(bitmap, new File(path), 100);
    }
}
