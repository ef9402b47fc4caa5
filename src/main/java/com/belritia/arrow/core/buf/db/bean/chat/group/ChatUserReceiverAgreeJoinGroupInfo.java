/*
 * Group chat whose format both constructors set to NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP;
 * ChatFactory builds it from a stored record of that format.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatUserReceiverAgreeJoinGroupInfo extends ChatGroupInfo {

	public ChatUserReceiverAgreeJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP);
	}

	public ChatUserReceiverAgreeJoinGroupInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces whatever format the superclass constructor
		// set.
		setMessageFormat(MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP);
	}

}
