/*
 * Holds the body of a text chat message on top of the base chat properties, filled either from an
 * incoming ArrowMessage or from a stored ChatInfo record.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;

public class TextChatBean extends BaseChatBean {
	private String content;

	public TextChatBean() {
		setMessageFormat(MessageFormat.TEXT);
	}

	@Override
	public boolean setContent(String content) {
		this.content = content;
		return true;
	}

	public String getContent() {
		return content;
	}

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage message,
			String content) {
		// On failure the method returns false before storing content, so the bean keeps whatever
		// content it already had.
		if (!initBaseProperties(context, message)) {
			return false;
		}
		this.content = content;
		return true;
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo,
			String mContent) {
		if (!initBaseProperties(context, chatInfo)) {
			return false;
		}
		this.content = mContent;
		return true;
	}

}
