package com.belritia.arrow.utils;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Index letters for names: A-Z, the pinyin initial for Chinese characters, "#" for anything else.
 */
public class FirstLetterUtil {

    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * For each letter of INITIALS, the first character in pinyin order (GB2312 level 1) that
     * starts with it; LAST is the last character of that range.
     */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LAST = "座";

    /**
     * Upper-case initial of the first character of str, "#" when there is none.
     */
    public static String getFirstChar(String str) {
        if (str == null) {
            return "#";
        }
        String s = str.trim();
        if (s.length() == 0) {
            return "#";
        }
        char c = s.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (c >= '\u4e00' && c <= '\u9fa5') {
            return getChineseInitial(String.valueOf(c));
        }
        return "#";
    }

    private static String getChineseInitial(String ch) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        if (collator.compare(ch, BOUNDARIES.substring(0, 1)) < 0
                || collator.compare(ch, LAST) > 0) {
            return "#";
        }
        int index = 0;
        for (int i = 1; i < BOUNDARIES.length(); i++) {
            if (collator.compare(ch, BOUNDARIES.substring(i, i + 1)) >= 0) {
                index = i;
            } else {
                break;
            }
        }
        return String.valueOf(INITIALS.charAt(index));
    }

    /**
     * Sorts a list by the String value of a no-argument getter, found by name through reflection.
     */
    public static class SortList<T> {

        /**
         * @param list       sorted in place
         * @param getterName e.g. "getInitial"; null values count as ""
         * @param order      "desc" for descending, anything else ascending
         */
        public void Sort(List<T> list, final String getterName, final String order) {
            if (list == null || list.size() < 2) {
                return;
            }
            final boolean desc = "desc".equalsIgnoreCase(order);
            Collections.sort(list, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    int ret = value(a).compareTo(value(b));
                    return desc ? -ret : ret;
                }

                private String value(T item) {
                    if (item == null) {
                        return "";
                    }
                    try {
                        Method m = item.getClass().getMethod(getterName);
                        Object v = m.invoke(item);
                        return v == null ? "" : v.toString();
                    } catch (Exception e) {
                        throw new IllegalArgumentException("cannot call " + getterName, e);
                    }
                }
            });
        }
    }
}
