/*
 * Group chat whose format both constructors set to NOTIFY_MANAGER_FORCE_CANCEL_GROUP; ChatFactory
 * builds it from a stored record.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatManagerForeceCancelGroupInfo extends ChatGroupInfo {

	public ChatManagerForeceCancelGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}

	public ChatManagerForeceCancelGroupInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces any format set there.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}

}
