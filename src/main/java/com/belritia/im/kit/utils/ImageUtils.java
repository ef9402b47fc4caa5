package com.belritia.im.kit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as files.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG named fileName into the folder dir (created if missing).
     * Returns the file's path, or null when there is no bitmap or the write fails.
     */
    public static String savePhotoToSDCard(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || bitmap.isRecycled() || StringUtils.isEmpty(dir)
                || StringUtils.isEmpty(fileName)) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to file, creating its folder if
     * missing. Returns false when the file cannot be written. The bitmap is not recycled.
     */
    public static boolean saveJpeg(Bitmap bitmap, File file, int quality) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return false;
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Prepares options that have read a picture's bounds (inJustDecodeBounds) for decoding it: the
     * largest power-of-two sample size that keeps its longer side at maxSide or more.
     */
    public static void setSampleSize(BitmapFactory.Options options, int maxSide) {
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
    }
}
