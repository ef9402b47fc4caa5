/*
 * Keeps one process-wide SystemConfig holding the server addresses, app and device ids and
 * notification settings that the IM library needs. instance() builds it on the first call and,
 * while isTest is true, derives every address from one host plus per-service ports read from
 * system properties. initApp reads the singleton into an AppSettingInfo and hands it to
 * ArrowIMConfig; StringConfig.getFullUrlPath also reads the download path from here. Setters
 * change the singleton in place, so they must run before initApp for their values to be passed on.
 */
package com.belritia.xxjcy.common;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.service.AppSettingInfo;
import com.belritia.xxjcy.R;

public class SystemConfig {
    /**
     * This field is private, has no setter and starts true, so instance() always takes its setup
     * branch in the code shown.
     */
    private boolean isTest = true;

    private short appId;
    private short subAppId;
    private short deviceType;
    private String imUrl;
    private String groupUrl;
    private String jishouUrl;
    private String uploadUrl;
    private String downLoadPath;
    /**
     * These starting values are overwritten in instance() whenever the isTest branch runs.
     */
    private String imHost="test.example";
    private int imPort=8001;
    private int notifyIconId;
    private int notifyNameId;
    private String notifyClassName;

    /**
     * Same text as StringConfig's TARGET_ keys; a value written with one and read with the other
     * matches only while the strings stay equal.
     */
    static public final String TARGET_ICON = "targetIcon";
    static public final String TARGET_NAME = "targetName";
    static public final String TARGET_ID = "targetId";

    static public final short currentAppId = 530;
    /**
     * This field is private with no setter, so isOfficial() always returns false.
     */
    private static boolean official = false;
    private static SystemConfig inst = null;

    public static boolean isOfficial() {
        return official;
    }

    /**
     * These switches return fixed values, so changing behaviour means editing the method body
     * itself.
     */
    public static boolean isShowJoinGroup() {
        return true;
    }

    public static boolean canUpdateVersion() {
        return false;
    }

    private SystemConfig() {
    }

    public static int getChatRecordPageSize() {
        return 10;
    }

    public static boolean isDiscuss() {
        return false;
    }

    /**
     * A stored value of 0 or less, including a negative short, is replaced by 530 and saved. So
     * setAppId(0) followed by getAppId() returns 530, and this getter never returns a value of 0
     * or less.
     */
    public short getAppId() {
        if (appId <= 0) {
            appId = currentAppId;
        }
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

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getJishouUrl() {
        return jishouUrl;
    }

    public void setJishouUrl(String jishouUrl) {
        this.jishouUrl = jishouUrl;
    }

    public static SystemConfig instance() {
        if (inst == null) {
            inst = new SystemConfig();
            if (inst.isTest) {
                // The host and ports can be pointed elsewhere (e.g. a local replacement server) with
                // the system properties xxjcy.host, xxjcy.imPort, xxjcy.imHttpPort, xxjcy.filePort, xxjcy.appPort.
                inst.imHost = System.getProperty("xxjcy.host", "203.0.113.10");
                inst.imPort = Integer.getInteger("xxjcy.imPort", 8001);
                inst.imUrl = "http://" + inst.imHost + ":" + Integer.getInteger("xxjcy.imHttpPort", 8003) + "/interface";
                inst.groupUrl = "http://" + inst.imHost + ":" + Integer.getInteger("xxjcy.imHttpPort", 8003) + "/groupinterface";
                inst.uploadUrl = "http://" + inst.imHost + ":" + Integer.getInteger("xxjcy.filePort", 8006) + "/uploadFile";
                inst.jishouUrl = "http://"+inst.imHost+":" + Integer.getInteger("xxjcy.appPort", 8011) + "/interface";
                inst.downLoadPath = "http://" + inst.imHost + ":" + Integer.getInteger("xxjcy.filePort", 8006);
                // On a freshly built instance subAppId is still 0, so this sets it to 2.
                if (inst.subAppId == 0) {
                    inst.subAppId = 2;
                }
                inst.deviceType = 1;
                inst.notifyIconId = R.mipmap.main_jianhui_icon;
                inst.notifyNameId = R.string.app_name;
                // Given as a string, so renaming or moving that class does not update this value.
                inst.notifyClassName = "com.belritia.xxjcy.model.MainAct";
            }
        }
        return inst;
    }

    /**
     * Calls instance() itself, so the singleton exists before any getter is used; the values
     * copied are those held at the moment of the call.
     */
    public static void initApp(Context context) {
        SystemConfig sysConfig = SystemConfig.instance();
        AppSettingInfo appSettingInfo = new AppSettingInfo();

        appSettingInfo.setAppId(sysConfig.getAppId());
        appSettingInfo.setDeviceType(sysConfig.getDeviceType());
        appSettingInfo.setDownLoadUrl(sysConfig.getDownLoadPath());

        appSettingInfo.setImIp(sysConfig.getImHost());
        appSettingInfo.setImPort(sysConfig.getImPort());
        appSettingInfo.setImUrl(sysConfig.getImUrl());
        appSettingInfo.setGroupUrl(sysConfig.getGroupUrl());
        appSettingInfo.setUploadUrl(sysConfig.getUploadUrl());
        appSettingInfo.setDownLoadUrl(sysConfig.getDownLoadPath());
        appSettingInfo.setNotifyIconId(sysConfig.getNotifyIconId());
        appSettingInfo.setNotifyNameId(sysConfig.getNotifyNameId());
        appSettingInfo.setNotifyClassName(sysConfig.getNotifyClassName());
        ArrowIMConfig config = new ArrowIMConfig(context);
        if (appSettingInfo.getAppId() == 0) {
            config.setAppId(config.getAppId());
        }
        // The settings are handed over only after every field of appSettingInfo has been filled.
        config.setAppInfo(appSettingInfo);
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public String getImHost() {
        return imHost;
    }

    public void setImHost(String imHost) {
        this.imHost = imHost;
    }

    public int getImPort() {
        return imPort;
    }

    public void setImPort(int imPort) {
        this.imPort = imPort;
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
}
