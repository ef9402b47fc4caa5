/*
 * Group chat whose format both constructors set to NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON, the
 * combined name and icon case; ChatFactory builds it from a stored record.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatMemberUpdateGroupNameAndIconInfo extends ChatGroupInfo {

	public ChatMemberUpdateGroupNameAndIconInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON);
	}

	public ChatMemberUpdateGroupNameAndIconInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces any format set there.
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON);
	}

}
