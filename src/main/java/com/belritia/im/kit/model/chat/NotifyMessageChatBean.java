/*
 * Notification message bean that holds the raw content text as notifyContent.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.base.ArrowMessage;

/**
 * 通知类的消息
 */
public class NotifyMessageChatBean extends BaseChatBean {

	private String notifyContent;

	public String getNotifyContent() {
		return notifyContent;
	}

	@Override
	public boolean setContent(String content) {
		this.notifyContent = content;
		return true;
	}

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage arrowRequest, String content) {
		// Does nothing with the request and reports success, so a bean filled this way has neither
		// base properties nor notifyContent set.
		return true;
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo, String content) {
		if (!initBaseProperties(context, chatInfo)) {
			return false;
		}

		// Reads the text from the record itself rather than from the content argument.
		notifyContent = chatInfo.getContent();
		return true;
	}
}
