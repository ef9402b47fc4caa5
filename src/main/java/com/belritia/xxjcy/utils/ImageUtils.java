package com.belritia.xxjcy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * The kit's ImageUtils plus decoding (with a size cap and the camera's rotation) and saving to a
 * full path.
 */
public class ImageUtils extends com.belritia.im.kit.utils.ImageUtils {
    /**
     * Longest side a decoded picture may have; larger files are sampled down.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the picture at path, sampled down so that neither side much exceeds MAX_SIDE;
     * null when it cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        setSampleSize(options, MAX_SIDE);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the picture at path (as decodeFile) and turns it upright by the rotation the camera
     * wrote in its EXIF data.
     */
    public static Bitmap degreeBitmap(String path) {
        Bitmap bitmap = decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes the bitmap as a JPEG at path (its folder is created if missing). Returns the path, or
     * null when there is no bitmap or the write fails.
     */
    public static String savePhotoToSDCard(Bitmap bitmap, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String dir = file.getParent();
        return savePhotoToSDCard(bitmap, dir, file.getName());
    }
}
