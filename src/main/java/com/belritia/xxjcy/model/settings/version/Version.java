package com.belritia.xxjcy.model.settings.version;

/**
 * A published version as the server describes it. versionCode is the version name shown to the
 * user (compared with the package's versionName), coreVersionCode the IM core version, downloadUrl
 * the APK and uploadDate the publishing date.
 */
public class Version {
    private String appName;
    private String coreVersionCode;
    private String versionCode;
    private String downloadUrl;
    private String customInfo;
    private String uploadDate;
    private String updateLog;

    public String getAppName() {
        return appName;
    }

    public String getCoreVersionCode() {
        return coreVersionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
