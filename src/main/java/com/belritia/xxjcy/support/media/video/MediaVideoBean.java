/*
 * Carries one video's path, time text, size text, relay flag and recipient details between screens
 * as a Serializable value. VideoPlayer receives one through an intent extra and builds a fresh one
 * holding the path, whole seconds and size. None of the fields are validated, so any of them may
 * be null.
 */
package com.belritia.xxjcy.support.media.video;

import java.io.Serializable;

/**
 * 视频信息对象
 * 
 */

public class MediaVideoBean implements Serializable {

    /**
     * A fixed serial version keeps serialization of instances passed in intents from depending on
     * a computed value.
     */
    private static final long serialVersionUID = 1L;
    // 视频绝对路径
    private String fileAbsPath;
    // 视频发送状态：true:中转    false：直接发送
    private boolean isRelay;
    //发送到谁
    private int targetId; //id
    private String targetName; //姓名
    private String targetIcon; //头像url

    //视频长度
    private String fileTime;
    //视频大小
    private String fileLength;

    /**
     * The flag is false unless set, which by the field note means a direct send.
     */
    public boolean isRelay() {
        return isRelay;
    }
    public void setRelay(boolean relay) {
        isRelay = relay;
    }
    public String getTargetIcon() {
        return targetIcon;
    }
    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }
    public int getTargetId() {
        return targetId;
    }
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
    public String getTargetName() {
        return targetName;
    }
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }
    public void setFileAbsPath(String fileAbsPath) {
        this.fileAbsPath = fileAbsPath;
    }

    public String getFileTime() {
        return fileTime;
    }
    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }
    public String getFileLength() {
        return fileLength;
    }
    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

}
