package com.belritia.xxjcy.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese names to pinyin for search, e.g. "张三" to "zhangsan": lower case, no tones, no spaces.
 * Uses the platform's ICU "Han-Latin" transliterator; where the platform has none (before
 * Android 10), the text is only lower-cased.
 */
public class SpellHelperUtils {

    private static Object transliterator;
    private static boolean unavailable = false;

    private static synchronized Transliterator get() {
        if (transliterator == null && !unavailable) {
            try {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (Throwable e) {
                unavailable = true;
            }
        }
        return (Transliterator) transliterator;
    }

    public static String converterToSpell(String text) {
        if (text == null) {
            return "";
        }
        String result = null;
        Transliterator t = get();
        if (t != null) {
            try {
                synchronized (SpellHelperUtils.class) {
                    result = t.transliterate(text);
                }
            } catch (Throwable e) {
                result = null;
            }
        }
        if (result == null) {
            result = text;
        }
        return result.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
