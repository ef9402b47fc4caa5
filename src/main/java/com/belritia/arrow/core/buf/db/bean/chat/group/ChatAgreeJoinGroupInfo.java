/*
 * Group chat whose format both constructors set to NOTIFY_MANAGER_AGREE_JOIN_GROUP; ChatFactory
 * builds it from a stored record.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatAgreeJoinGroupInfo extends ChatGroupInfo {

	public ChatAgreeJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP);
	}

	public ChatAgreeJoinGroupInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces any format set there.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP);
	}

}
