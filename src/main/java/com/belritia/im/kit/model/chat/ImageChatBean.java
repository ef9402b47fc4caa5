/*
 * Image message bean that keeps the content string as the image's local path, plus a separate file
 * URL taken from the send request or stored record. Both fill methods set base properties first,
 * then the URL, then the path through setContent.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;

public class ImageChatBean extends BaseChatBean {

	private String imageAbsolutePath;
	/**
	 * Only reachable through its getter and setter; neither fill method sets it.
	 */
	private String iamgeCompressPath;
	private String imageUrlContent;

	public String getImageAbsolutePath() {
		return imageAbsolutePath;
	}

	public void setImageAbsolutePath(String imageAbsolutePath) {
		this.imageAbsolutePath = imageAbsolutePath;
	}

	public String getIamgeCompressPath() {
		return iamgeCompressPath;
	}

	public void setIamgeCompressPath(String iamgeCompressPath) {
		this.iamgeCompressPath = iamgeCompressPath;
	}

	public String getImageUrlContent() {
		return imageUrlContent;
	}

	public void setImageUrlContent(String imageUrlContent) {
		this.imageUrlContent = imageUrlContent;
	}

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage arrowRequest, String content) {
		if (!initBaseProperties(context, arrowRequest)) {
			return false;
		}
		// Only a SendMessageRequest supplies a URL here, so a group request leaves imageUrlContent
		// null.
		if (arrowRequest instanceof SendMessageRequest) {
			SendMessageRequest request = (SendMessageRequest) arrowRequest;
			this.setImageUrlContent(request.getFileUrlContent());
		}
		return setContent(content);
	}

	@Override
	public boolean setContent(String content) {
		this.imageAbsolutePath = content;
		return true;
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo, String content) {
		if (!initBaseProperties(context, chatInfo)) {
			return false;
		}
		setImageUrlContent(chatInfo.getFileUrlContent());
		// Uses the content argument, which the factory passes as chatInfo.getContent().
		return setContent(content);
	}
}
