package com.belritia.im.kit.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for chat rows and the session list.
 */
public class DateUtil {

    /**
     * Time of day for today, "昨天" plus the time for yesterday, month and day plus the time within
     * this year, else the full date. The time follows the phone's 12/24-hour setting.
     */
    public static String getSystemDateSet(Context context, Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String time = DateFormat.getTimeFormat(context).format(date);
        if (isSameDay(now, then)) {
            return time;
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, then)) {
            return "昨天 " + time;
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date) + " " + time;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + " " + time;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
