/*
 * Group chat whose format both constructors set to NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE;
 * ChatFactory builds it from a stored record.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatReceiverUserAgreeInviteInfo extends ChatGroupInfo {

	public ChatReceiverUserAgreeInviteInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE);
	}

	public ChatReceiverUserAgreeInviteInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces whatever format the superclass constructor
		// set.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE);
	}

}
