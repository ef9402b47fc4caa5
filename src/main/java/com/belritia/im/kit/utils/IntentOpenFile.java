/*
 * Turns a file path into a view intent. openFile takes the file name from the path, getMimeType
 * maps its extension to a MIME type through a fixed table, and only when a type is found does
 * openFile build an ACTION_VIEW intent that carries a file Uri and the new-task flag. An unknown
 * or missing extension makes openFile return null, so callers must check for null before starting
 * it.
 */
package com.belritia.im.kit.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * Builds the intent that opens a local file in an app that shows its type.
 */
public class IntentOpenFile {

    /**
     * An ACTION_VIEW intent for the file, with the MIME type taken from its extension; null for
     * an empty path or an extension it does not know.
     */
    public static Intent openFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        String mimeType = getMimeType(file.getName());
        if (mimeType == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }

    private static String getMimeType(String fileName) {
        // The last dot decides the extension, so "a.tar.gz" gives "gz", which is not in the table.
        int dot = fileName.lastIndexOf('.');
        // No dot ("README") or a trailing dot ("photo.") means no extension, so no type.
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        // Lowercasing with a fixed locale keeps "PDF" matching "pdf" on every device language; the
        // Turkish locale, for example, maps "I" to a dotless i.
        String end = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("wav") || end.equals("amr") || end.equals("aac")) {
            // A wildcard subtype lets any app that handles audio offer to open the file.
            return "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4") || end.equals("avi") || end.equals("rmvb")
                || end.equals("mkv") || end.equals("mov") || end.equals("wmv")) {
            return "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
                || end.equals("bmp")) {
            return "image/*";
        } else if (end.equals("apk")) {
            return "application/vnd.android.package-archive";
        } else if (end.equals("ppt") || end.equals("pptx")) {
            return "application/vnd.ms-powerpoint";
        } else if (end.equals("xls") || end.equals("xlsx")) {
            return "application/vnd.ms-excel";
        } else if (end.equals("doc") || end.equals("docx")) {
            return "application/msword";
        } else if (end.equals("pdf")) {
            return "application/pdf";
        } else if (end.equals("chm")) {
            return "application/x-chm";
        } else if (end.equals("txt") || end.equals("log") || end.equals("xml") || end.equals("json")) {
            return "text/plain";
        } else if (end.equals("htm") || end.equals("html")) {
            return "text/html";
        } else if (end.equals("zip") || end.equals("rar")) {
            return "application/zip";
        }
        // Any extension not listed above, e.g. "exe", ends here and makes openFile return null.
        return null;
    }
}
