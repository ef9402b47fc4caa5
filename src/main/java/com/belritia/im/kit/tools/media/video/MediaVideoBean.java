/*
 * Serializable holder for one video file (path, duration text and size text) plus a relay flag and
 * a target's id, name and icon. VideoPlayer reads it from the launching Intent, and its
 * getMediaVideoBean builds new ones.
 */
package com.belritia.im.kit.tools.media.video;

import java.io.Serializable;

/**
 * 视频文件Bean
 */
public class MediaVideoBean implements Serializable {
	/**
	 * A fixed id keeps instances sent through an Intent readable by the same class.
	 */
	private static final long serialVersionUID = 1L;
	private boolean isRelay;
	private String targetIcon;
	private int targetId;
	private String targetName;
	private String fileAbsPath; // 文件路径
	/**
	 * VideoPlayer shows this as minutes:seconds, but getMediaVideoBean stores total seconds here.
	 */
	private String fileTime; // 文件长度
	private String fileLength; // 文件大小

	public boolean isRelay() {
		return isRelay;
	}

	public void setRelay(boolean isRelay) {
		this.isRelay = isRelay;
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
