/*
 * Serializable copy of a version, passed in an Intent extra. Only appName, versionCode and
 * downloadUrl have getters, and these are what the update service reads; the other fields are
 * write-only here.
 */
package com.belritia.xxjcy.model.settings.version;

import java.io.Serializable;

/**
 * The version to install, handed to UpdateVersionService as the "currentVersion" extra.
 */
public class VersionBean implements Serializable {
    /**
     * A fixed value, so an instance written by one build can still be read by another as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String appName;
    private String coreVersionCode;
    private String versionCode;
    private String downloadUrl;
    private String customInfo;
    /**
     * Named differently from the uploadDate of Version; whoever copies one into the other maps the
     * field by hand.
     */
    private String lastUpdateDate;
    private String updateLog;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCoreVersionCode(String coreVersionCode) {
        this.coreVersionCode = coreVersionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }
}
