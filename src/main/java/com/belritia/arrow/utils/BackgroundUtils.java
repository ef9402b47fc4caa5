/*
 * Answers two questions through ActivityManager: whether some task's base activity matches a class
 * name, and whether this app's own process is ranked background.
 */
package com.belritia.arrow.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 运行后台工具类
 * 
 */
public class BackgroundUtils {

	public static boolean isRunningActivity(Context ctx, String clazzName) {
		boolean isRuning = false;
		if (!StringUtil.isEmpty(clazzName)) {
			ActivityManager am = (ActivityManager) ctx
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 100 tasks are checked. A match is any base activity whose component
			// string contains clazzName, so a partial name also matches.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo info : list) {
				isRuning = info.baseActivity.toString().contains(clazzName);
				if (isRuning) {
					break;
				}
			}
		}
		return isRuning;
	}

	/**
	 * Whether this app's process is in the background.
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isBackground(Context ctx) {
		boolean isSleep = false;
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			String processName = appProcess.processName;
			if (processName.equals(ctx.getPackageName())) {
				// Only IMPORTANCE_BACKGROUND counts as asleep; any other importance, and having no
				// process entry for this package, yields false.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("ArrowIM", "后台 "
							+ appProcess.processName);
					isSleep = true;
				} else {
					Log.i("ArrowIM",
							"前台 " + appProcess.processName);
				}
				break;
			}

		}
		return isSleep;
	}
}
