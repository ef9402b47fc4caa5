package com.belritia.arrow.utils;

import android.net.Uri;

import java.util.UUID;

/**
 * File names for downloaded and forwarded files.
 */
public class FileNameUtils {

    /**
     * Last segment of a path or URL, e.g. "http://h/files/a/b.png?x=1" gives "b.png". A query or
     * fragment is cut off and %-escapes are decoded ("%E5%9B%BE.png" gives "图.png"); null gives "".
     */
    public static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String name = pathOrUrl;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return Uri.decode(name.substring(slash + 1));
    }

    /**
     * A new unique name without extension: 32 hex characters.
     */
    public static String getRandomFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
