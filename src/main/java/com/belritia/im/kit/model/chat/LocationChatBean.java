/*
 * Location message bean that stores the message content string unchanged, after base properties
 * are filled from either a send request or a stored record. The constructor fixes its format to
 * LOCATION.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;

public class LocationChatBean extends BaseChatBean {
	private String content;

	public LocationChatBean() {
		super();
		setMessageFormat(MessageFormat.LOCATION);
	}

	public String getContent() {
		return content;
	}

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage arrowRequest, String content) {
		if (!initBaseProperties(context, arrowRequest)) {
			return false;
		}
		return setContent(content);
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo, String content) {
		if (!initBaseProperties(context, chatInfo)) {
			return false;
		}
		return setContent(content);
	}

	@Override
	public boolean setContent(String content) {
		// Stored without parsing; null is accepted and still reports true.
		this.content = content;
		return true;
	}
}
