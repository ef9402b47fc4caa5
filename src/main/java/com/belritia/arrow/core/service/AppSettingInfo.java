/*
 * Plain holder for application settings: app and sub-app ids, the IM host and port, several
 * service URLs, the device type and notification resources. It does no validation or defaulting,
 * so every field keeps its Java default (0 or null) until its setter is called. toString prints
 * only part of the fields.
 */
package com.belritia.arrow.core.service;

public class AppSettingInfo {

	/**
	 * This constant is not applied by this class; subAppId stays 0 until setSubAppId is called, so
	 * a caller that wants this default must pass it in.
	 */
	public static final short DEFAULT_SUB_APP_ID = 2;

	// 应用ID
	private short appId;
    /**
     * Held as a short like appId; it has no relation to the constant above unless a caller sets
     * it.
     */
    private short subAppId;
	// IM IP地址
	private String imIp;
	// IM 端口
	private int imPort;
	// 群组URL
	private String groupUrl;
	// 上传URL
	private String uploadUrl;
	// 下载URL
	private String downLoadUrl;
	// 主动推送的接口IP
	private String imUrl;

	/**
	 * Stored as a short and 0 until set; this class does not check the value.
	 */
	private short deviceType;
	// 通知栏图标ID
	private int notifyIconId;
	/**
	 * The notification name id and class name are stored exactly as given, with no lookup or
	 * check; the class name stays null if never set.
	 */
	private int notifyNameId;
	private String notifyClassName;

	// 用户信息保存IP地址
	private String userDataUrl;
	// 获取组织结构的IP地址
	private String organizeUrl;
	//文件服务器地址
	private String officeUrl;

    /**
     * Set the same way as the other URLs, but not included in toString.
     */
    private String whiteBoardUrl;

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public int getNotifyIconId() {
		return notifyIconId;
	}

	public void setNotifyIconId(int notifyIconId) {
		this.notifyIconId = notifyIconId;
	}

	public int getNotifyNameId() {
		return notifyNameId;
	}

	public void setNotifyNameId(int notifyNameId) {
		this.notifyNameId = notifyNameId;
	}

	public String getNotifyClassName() {
		return notifyClassName;
	}

    public void setNotifyClassName(String notifyClassName) {
        this.notifyClassName = notifyClassName;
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

    public String getImIp() {
		return imIp;
	}

	public void setImIp(String imIp) {
		this.imIp = imIp;
	}

	public int getImPort() {
		return imPort;
	}

	/**
	 * The port is stored as an int with no range check, so a value outside 0 to 65535 is kept as
	 * given.
	 */
	public void setImPort(int imPort) {
		this.imPort = imPort;
	}

	public String getGroupUrl() {
		return groupUrl;
	}

	public void setGroupUrl(String groupUrl) {
		this.groupUrl = groupUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getImUrl() {
		return imUrl;
	}

	public void setImUrl(String imUrl) {
		this.imUrl = imUrl;
	}

	public String getUserDataUrl() {
		return userDataUrl;
	}

	public void setUserDataUrl(String userDataUrl) {
		this.userDataUrl = userDataUrl;
	}

	public String getOrganizeUrl() {
		return organizeUrl;
	}

	public void setOrganizeUrl(String organizeUrl) {
		this.organizeUrl = organizeUrl;
	}

	public String getOfficeUrl() {
		return officeUrl;
	}

	public void setOfficeUrl(String officeUrl) {
		this.officeUrl = officeUrl;
	}

    public String getWhiteBoardUrl() {
        return whiteBoardUrl;
    }

    public void setWhiteBoardUrl(String whiteBoardUrl) {
        this.whiteBoardUrl = whiteBoardUrl;
    }

    /**
     * Prints twelve fields: appId, subAppId, imIp, imPort, imUrl, groupUrl, uploadUrl,
     * downLoadUrl, deviceType, notifyIconId, notifyNameId and notifyClassName. It leaves out
     * userDataUrl, organizeUrl, officeUrl and whiteBoardUrl, and a null string prints as "null".
     */
    @Override
	public String toString() {
		return "AppSettingInfo [appId=" + appId + ", subAppId=" + subAppId + ", imIp=" + imIp + ", imPort=" + imPort
				+ ", imUrl=" + imUrl + ", groupUrl=" + groupUrl + ", uploadUrl=" + uploadUrl + ", downLoadUrl=" + downLoadUrl
				+ ", deviceType=" + deviceType + ", notifyIconId=" + notifyIconId + ", notifyNameId=" + notifyNameId
				+ ", notifyClassName=" + notifyClassName + "]";
	}
}
