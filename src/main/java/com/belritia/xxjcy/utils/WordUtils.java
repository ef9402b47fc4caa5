package com.belritia.xxjcy.utils;

/**
 * Checks on short words such as a contact's index initial.
 */
public class WordUtils {

    /**
     * True when the text is not empty and holds only the letters A-Z / a-z.
     */
    public static boolean isLetter(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                return false;
            }
        }
        return true;
    }
}
