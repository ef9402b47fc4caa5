package com.belritia.xxjcy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The kit's DateUtil plus the fixed formats of the app's lists and detail pages.
 */
public class DateUtil extends com.belritia.im.kit.utils.DateUtil {

    /**
     * e.g. 2016-05-03
     */
    public static String getYearDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * e.g. 2016-05-03 14:08
     */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
