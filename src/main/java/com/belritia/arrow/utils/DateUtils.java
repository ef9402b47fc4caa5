/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss SSS" in the default time zone, returning an
 * empty string if formatting throws.
 */
package com.belritia.arrow.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间日期工具类
 * 
 */
public class DateUtils {
	public static String getTime(long milliseconds) {
		String time = "";
		try {
			Date date = new Date(milliseconds);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
			time = formatter.format(date);
		} catch (Exception e) {
		}
		return time;
	}
}
