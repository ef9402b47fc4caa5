package com.belritia.im.kit.utils;

import java.io.File;

/**
 * Size of a file or of a folder's content.
 */
public class FileSizeUtils {
    /** bytes */
    public static final int SIZETYPE_B = 1;
    /** kilobytes */
    public static final int SIZETYPE_KB = 2;
    /** megabytes */
    public static final int SIZETYPE_MB = 3;
    /** gigabytes */
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of the file (or of everything under the folder) at filePath, in the unit sizeType
     * (1 B, 2 KB, 3 MB, 4 GB). A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / (1024.0 * 1024);
            case SIZETYPE_GB:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
