/*
 * Wraps android.util.Log behind one process-wide switch: each of the five level methods checks the
 * static isLog flag and drops the message when it is false.
 */
package com.belritia.im.kit.utils;

import android.util.Log;

public class LogUtils {
    /**
     * A shared tag constant for callers; the methods here log under whatever tag they are passed.
     */
    public static final String TAG = "LaoLaiWang";

    /**
     * Starts true, so logging is on until setLog(false) is called.
     */
    private static boolean isLog = true;
    
	public static boolean isLog() {
		return LogUtils.isLog;
	}
	/**
	 * The change affects every later call in the process.
	 */
	public static void setLog(boolean isLog) {
		LogUtils.isLog = isLog;
	}
    public static void v(String tag, String msg) {
        if (isLog()) {
            Log.v(tag,  msg);
        }
    }
    public static void d(String tag, String msg) {
        if (isLog()) {
            Log.d(tag,  msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLog()) {
            Log.i(tag,msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLog()) {
            Log.w(tag,  msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLog()) {
            Log.e(tag, msg);
        }
    }
 

}
