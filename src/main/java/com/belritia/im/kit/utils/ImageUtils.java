package com.belritia.im.kit.utils;

import android.graphics.Bitmap;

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
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
