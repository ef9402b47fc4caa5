/*
 * Plain holder of logout values: the current user id, appId, subAppId and deviceType. subAppId
 * defaults to 2 and deviceType to 1 unless set, while appId and the user id default to 0. The
 * three shorts have the same names and types as the fields LogOutRequest encodes.
 */
package com.belritia.arrow.core.message.login;

/**
 * 注销的参数
 * 
 */
public class LoginOutParams {
	private int currentUserId;
	private short appId;
	private short subAppId = 2;
	private short deviceType = 1;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public short getAppId() {
		return appId;
	}

	public void setAppId(short appId) {
		this.appId = appId;
	}

	public short getSubAppId() {
		return subAppId;
	}

	public void setSubAppId(short subAppId) {
		this.subAppId = subAppId;
	}

	public short getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}
}
