/*
 * Holds a file message's location, name and size, parsed from content shaped as
 * path###size###name. Both fill methods first set common fields through initBaseProperties and
 * then hand the content to setContent. fromChatInfo marks the bean as coming from storage, so
 * setContent keeps the first segment as a local path for sent files; for received files that
 * segment becomes the download URL instead.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.im.kit.utils.StringUtils;

public abstract class FileChatParentBean extends BaseChatBean {

	private String fileUrl;
	private String fileName;
	private String fileLength;
	private String fileAbsolutePath;
	private long fileLongLength;

	/**
	 * Set by each fill method before it calls setContent, which reads it; a direct setContent call
	 * uses whatever value was set last.
	 */
	private boolean IsFromChatInfo = false;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String receiveFileUrl) {
		this.fileUrl = receiveFileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String receiveFileLength) {
		this.fileName = receiveFileLength;
	}

	public String getFileLength() {
		return fileLength;
	}

	public void setFileLength(String sendFileLength) {
		this.fileLength = sendFileLength;
	}

	public String getFileAbsolutePath() {
		return fileAbsolutePath;
	}

	public void setFileAbsolutePath(String fileAbsolutePath) {
		this.fileAbsolutePath = fileAbsolutePath;
	}

	public long getFileLongLength() {
		return fileLongLength;
	}

	public void setFileLongLength(long fileLongLength) {
		this.fileLongLength = fileLongLength;
	}

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage arrowRequest, String content) {
		if (!initBaseProperties(context, arrowRequest)) {
			return false;
		}
		IsFromChatInfo = false;

		return setContent(content);
	}

	@Override
	public boolean setContent(String content) {
		// content must be non-null or split throws; content with fewer than three segments leaves
		// every field untouched.
		String[] tmp = content.split("###");

		// 文件物理路径###文件大小###文件名称
		if (tmp != null && tmp.length >= 3) {
			if (IsFromChatInfo && !isComing()) {
				this.setFileAbsolutePath(tmp[0]);
			}
			if (this.isComing()) {
				this.setFileUrl(tmp[0]);
			}
			// For example "…###2048.0###a.pdf" gives fileLongLength 2048 and a size string from
			// StringUtils.getFormatSize; an unparsable or non-positive size leaves both size
			// fields unchanged.
			double doubleLen = 0;
			try {
				doubleLen = Double.parseDouble(tmp[1]);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("文件长度转化成double错误");
			}
			if (doubleLen > 0) {
				long longLen = (long) doubleLen;
				this.setFileLongLength(longLen);
				this.setFileLength(StringUtils.getFormatSize(longLen));
			}
			this.setFileName(tmp[2]);
		}
		// Returns false on every path, so both fill methods report false once base properties are
		// set.
		return false;
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo, String content) {
		if (!initBaseProperties(context, chatInfo)) {
			return false;
		}
		IsFromChatInfo = true;
		// The stored URL is set first; for received messages setContent then overwrites it with
		// the first content segment.
		setFileUrl(chatInfo.getFileUrlContent());
		return setContent(chatInfo.getContent());
	}
}
