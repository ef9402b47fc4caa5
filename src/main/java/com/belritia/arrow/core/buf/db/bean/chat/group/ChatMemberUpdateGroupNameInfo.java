/*
 * Group chat whose format both constructors set to NOTIFY_MEMBER_UPDATE_GROUP_NAME; ChatFactory
 * builds it from a stored record.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatMemberUpdateGroupNameInfo extends ChatGroupInfo {

	public ChatMemberUpdateGroupNameInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME);
	}

	public ChatMemberUpdateGroupNameInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces any format set there.
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME);
	}

}
