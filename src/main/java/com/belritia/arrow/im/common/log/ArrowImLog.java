/*
 * Static logging front end. v, d, i, w and e each print to the matching android.util.Log level
 * only while the shared isLog flag is on, then pass the message to writeSDFile with the log file
 * name from ArrowIMSdk whatever the flag says. The tag goes only to Logcat, never to writeSDFile.
 * setLog and isLog read and write that one static flag.
 */
package com.belritia.arrow.im.common.log;

import android.util.Log;

import com.belritia.arrow.core.ArrowIMSdk;

import java.io.IOException;

public class ArrowImLog {

	/**
	 * Starts false, so Logcat output stays silent until setLog(true) is called.
	 */
	private static boolean isLog = false;

	/**
	 * @return the isLog
	 */
	public static boolean isLog() {
		return isLog;
	}

	/**
	 * @param isLog
	 *            the isLog to set
	 */
	public static void setLog(boolean isLog) {
		ArrowImLog.isLog = isLog;
	}

	public static void v(String tag, String msg) {
		boolean islog = ArrowImLog.isLog;
		if (islog) {
			Log.v(tag, msg);
		}
		// Runs even when isLog is false; an IOException is printed, not rethrown.
		try {
			ArrowImLog.writeSDFile(ArrowIMSdk.instance().getLogFileName(), msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void d(String tag, String msg) {
		boolean islog = ArrowImLog.isLog;
		if (islog) {
			Log.d(tag, msg);
		}
		try {
			ArrowImLog.writeSDFile(ArrowIMSdk.instance().getLogFileName(), msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void i(String tag, String msg) {
		boolean islog = ArrowImLog.isLog;
		if (islog) {
			Log.i(tag, msg);
		}
		try {
			ArrowImLog.writeSDFile(ArrowIMSdk.instance().getLogFileName(), msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void w(String tag, String msg) {
		boolean islog = ArrowImLog.isLog;
		if (islog) {
			Log.w(tag, msg);
		}
		try {
			ArrowImLog.writeSDFile(ArrowIMSdk.instance().getLogFileName(), msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void e(String tag, String msg) {
		boolean islog = ArrowImLog.isLog;
		if (islog) {
			Log.e(tag, msg);
		}
		try {
			ArrowImLog.writeSDFile(ArrowIMSdk.instance().getLogFileName(), msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void writeSDFile(String fileName, String write_str)
			throws IOException {
	}
}
