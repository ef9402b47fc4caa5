/*
 * Adds per-user login data to the app and server settings it extends. ArrowConnection reads the
 * user id, password, device token and replace-other-user flag from it to build the login request,
 * and the IM address and port to open the socket.
 */
package com.belritia.arrow.core.service;

/**
 * 登录信息
 */
public class LoginInfo extends AppSettingInfo {

	private int currentUserId;
	private String password;
	/**
	 * logout in ArrowConnection sets this to true.
	 */
	private boolean isLoginWithDeviceId;
	/**
	 * reConnect sends this as the short 1 or 0 in the login request's replace-other-user field.
	 */
	private boolean isKillOtherUser;
	private String deviceTocken;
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

	public boolean isLoginWithDeviceId() {
		return isLoginWithDeviceId;
	}

	public void setLoginWithDeviceId(boolean isLoginWithDeviceId) {
		this.isLoginWithDeviceId = isLoginWithDeviceId;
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

	/**
	 * Copies the app and server settings field by field from appSetting; a null argument leaves
	 * them at their defaults. User fields are not copied, so they have to be set afterwards.
	 */
	public LoginInfo(AppSettingInfo appSetting){
		if(appSetting != null){
			this.setAppId(appSetting.getAppId());
			this.setSubAppId(appSetting.getSubAppId());
			this.setImIp(appSetting.getImIp());
			this.setImPort(appSetting.getImPort());
			this.setGroupUrl(appSetting.getGroupUrl());
			this.setDownLoadUrl(appSetting.getDownLoadUrl());
			this.setUploadUrl(appSetting.getUploadUrl());
			this.setImUrl(appSetting.getImUrl());
			this.setNotifyClassName(appSetting.getNotifyClassName());
			this.setNotifyIconId(appSetting.getNotifyIconId());
			this.setNotifyNameId(appSetting.getNotifyNameId());
		}
	}
	
	
	
	public LoginInfo() {

	}

	@Override
	public String toString() {
		// Lists the user fields and only the app id from the inherited settings.
		return "LoginInfo [currentUserId=" + currentUserId + ", password="
				+ password + ", isLoginWithDeviceId=" + isLoginWithDeviceId
				+ ", isKillOtherUser=" + isKillOtherUser + ", deviceTocken="
				+ deviceTocken + ", getAppId()=" + (int) getAppId() + "]";
	}

	

}
