/*
 * Serializable holder of what is needed to send one message to a target: content and format, the
 * target and previous target ids, a group flag, a message id, and a file's length and absolute
 * path. The fields are independent and unchecked, so callers fill only those that apply.
 */
package com.belritia.im.kit.model.chat;

import com.belritia.arrow.core.message.MessageFormat;

import java.io.Serializable;

public class TurnSendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int lastTargetId;
	private String content;
	private MessageFormat format;
	private int targetId;

	private long messageId;
	private boolean isGroup;

	private long fileLength;
	private String fileAbsPath;

	public int getLastTargetId() {
		return lastTargetId;
	}

	public void setLastTargetId(int lastTargetId) {
		this.lastTargetId = lastTargetId;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public String getFileAbsPath() {
		return fileAbsPath;
	}

	public void setFileAbsPath(String fileAbsPath) {
		this.fileAbsPath = fileAbsPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MessageFormat getFormat() {
		return format;
	}

	public void setFormat(MessageFormat format) {
		this.format = format;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public long getMessageId() {
		return messageId;
	}

	/**
	 * Named setChatMessageId while the getter is getMessageId; both write and read the same
	 * messageId field.
	 */
	public void setChatMessageId(long messageId) {
		this.messageId = messageId;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

}
