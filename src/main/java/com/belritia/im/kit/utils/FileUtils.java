package com.belritia.im.kit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * File helpers of the kit, on top of the SDK's (mkdirs, createFile, getSDPath, IsCanUseSdCard).
 */
public class FileUtils extends com.belritia.arrow.utils.FileUtils {

    /**
     * A new unique file name ending in .jpg.
     */
    public static String getRandomJPG() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * true when path names an existing file or folder.
     */
    public static boolean fileIsExists(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * true when the file exists or could be created (with its parent folders).
     */
    public static boolean fileIsExistsAndCreate(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the file at oldPath over newPath; false when oldPath is no file or the copy fails.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (StringUtils.isEmpty(oldPath) || StringUtils.isEmpty(newPath)) {
            return false;
        }
        File src = new File(oldPath);
        if (!src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(newPath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Deletes the file at path (not a folder); false when nothing was deleted.
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        file.delete();
    }

    /**
     * Deletes everything under the folder at path; the folder itself too when deleteThisPath is
     * true. A file path deletes that file.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteChildren(file);
            if (deleteThisPath) {
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
