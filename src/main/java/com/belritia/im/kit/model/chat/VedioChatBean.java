/*
 * Adds to FileChatParentBean a videoFirstFile path and an isGettingFirstVideo flag; both are plain
 * fields that callers set and read with no checks.
 */
package com.belritia.im.kit.model.chat;

public class VedioChatBean extends FileChatParentBean {
	private String videoFirstFile;
	private boolean isGettingFirstVideo;

	public String getVideoFirstFile() {
		return videoFirstFile;
	}

	public void setVideoFirstFile(String videoFirstFile) {
		this.videoFirstFile = videoFirstFile;
	}

	public boolean isGettingFirstVideo() {
		return isGettingFirstVideo;
	}

	public void setGettingFirstVideo(boolean isGettingFirstVideo) {
		this.isGettingFirstVideo = isGettingFirstVideo;
	}

}
