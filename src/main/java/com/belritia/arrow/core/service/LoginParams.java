/*
 * Holds the parameters a client supplies for logging in and copies them into a LoginInfo through
 * createLoginInfo. Callers set the fields with the setters, then pass the object to
 * createLoginInfo, which reads each one back through its getter. The setter for subAppId rejects
 * zero, and the field starts at 2, so it is never zero unless LoginInfo changes it.
 */
package com.belritia.arrow.core.service;

import com.belritia.arrow.core.ClientParamException;

public class LoginParams {
	private int currentUserId;
	private String password;
	private short appId;
	/**
	 * Starts at 2 so that a caller who never calls setSubAppId still passes a non-zero value into
	 * LoginInfo.
	 */
	private short subAppId = 2;
	private short deviceType;
	private boolean isKillOtherUser;
	private String deviceTocken;

	/**
	 * Pairs a device token with the sub-application id and device type it belongs to; here
	 * deviceType is an int, unlike the short field in the outer class.
	 */
	public static class JsonDeviceToken {
		private short subAppId;
		private int deviceType;
		private String deviceToken;

		public int getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(int deviceType) {
			this.deviceType = deviceType;
		}

		public String getDeviceToken() {
			return deviceToken;
		}

		public void setDeviceToken(String deviceToken) {
			this.deviceToken = deviceToken;
		}

		public short getSubAppId() {
			return subAppId;
		}

		public void setSubAppId(short subAppId) {
			this.subAppId = subAppId;
		}

	}

	public boolean isKillOtherUser() {
		return isKillOtherUser;
	}

	public void setKillOtherUser(boolean isKillOtherUser) {
		this.isKillOtherUser = isKillOtherUser;
	}

	public String getDeviceTocken() {
		return deviceTocken;
	}

	public void setDeviceTocken(String deviceTocken) {
		this.deviceTocken = deviceTocken;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	/**
	 * Zero is refused with ClientParamException and the old value is kept; any other short,
	 * negative ones included, is accepted.
	 */
	public void setSubAppId(short subAppId) throws ClientParamException {
		if (subAppId == 0) {
			throw new ClientParamException("subAppId 不能为 0");
		}
		this.subAppId = subAppId;
	}

	public short getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * With null params it returns null and leaves info untouched; with null info it builds a new
	 * LoginInfo; otherwise it overwrites the given info in place and returns that same object.
	 */
	public static LoginInfo createLoginInfo(LoginInfo info, LoginParams params)
			throws ClientParamException {
		LoginInfo loginInfo = null;
		if (params == null) {

		} else {
			loginInfo = info == null ? new LoginInfo() : info;
			loginInfo.setAppId(params.getAppId());
			loginInfo.setCurrentUserId(params.getCurrentUserId());
			loginInfo.setDeviceType(params.getDeviceType());
			loginInfo.setKillOtherUser(params.isKillOtherUser());
			loginInfo.setPassword(params.getPassword());
			// This call is why the method declares ClientParamException; if it throws, the fields
			// copied above are already set on loginInfo.
			loginInfo.setSubAppId(params.getSubAppId());
			loginInfo.setDeviceTocken(params.getDeviceTocken());
		}

		return loginInfo;
	}

}
