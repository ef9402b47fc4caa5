/*
 * Holds SDK-wide settings in one eagerly created instance: the service class that ArrowClient and
 * the boot receiver start and stop, and two flags for where group and friend notifications go.
 * init must receive the Application so xUtils' x framework is set up; a null Application is only
 * logged.
 */
package com.belritia.arrow.core;

import android.app.Application;

import com.belritia.arrow.im.common.log.ArrowImLog;

import org.xutils.x;

public class ArrowIMSdk {

	/**
	 * Created at class load, so instance() never returns null and needs no locking.
	 */
	private static ArrowIMSdk instance = new ArrowIMSdk();
	
	public static String SDK_NAME = "ArrowIM";

    public static final boolean SYSTEM_NOTIFY_UPDATE_GROUP_INFO_SAVE = true;

	public static final double oldVersion = 1.1;
	/**
	 * 自定义切换存储方式
	 */
	public static final double currentVersion = 1.1;
	
	private static String logFilePath = SDK_NAME;
	private static String logFileName = SDK_NAME + ".log";

	private Class<?> serviceClass;

	/**
	 * group消息是显示到对话页面还是到未读消息列表
	 * */
	private boolean isGroupNotifyToSession = false;

	/**
	 * friend消息是显示到对话页面还是到未读消息列表
	 * */
	private boolean isFriendNotifyToSession = false;


	public static ArrowIMSdk instance() {
		return instance;
	}

	public void init(Application application) {
		if (application == null) {
			ArrowImLog.e("ArrowIM", "init ArrowIMSdk Fail application == nulldd");
		} else {
			x.Ext.init(application);
			ArrowImLog.v("ArrowIM", "init ArrowIMSdk Success");
		}
	}

	public Class<?> getServiceClass() {
		// Null falls back to ArrowService, so setServiceClass(null) restores the default.
		return serviceClass == null ? ArrowService.class : serviceClass;
	}

	public void setServiceClass(Class<?> serviceClass) {
		this.serviceClass = serviceClass;
	}

	public static boolean isNewVersion(){
		// Both constants are 1.1, so this returns true.
		return currentVersion >= oldVersion;
	}

    public static boolean SystemNotifyUpdateGroupInfoSave(){
        return SYSTEM_NOTIFY_UPDATE_GROUP_INFO_SAVE;
    }

	public boolean isGroupNotifyToSession() {
		return isGroupNotifyToSession;
	}

	public void setGroupNotifyToSession(boolean isGroupNotifyToSession) {
		this.isGroupNotifyToSession = isGroupNotifyToSession;
	}

	public boolean isFriendNotifyToSession() {
		return isFriendNotifyToSession;
	}

	public void setFriendNotifyToSession(boolean isFriendNotifyToSession) {
		this.isFriendNotifyToSession = isFriendNotifyToSession;
	}

	public String getLogFileName() {
		return logFileName;
	}
}
