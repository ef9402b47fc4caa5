/*
 * Friend chat whose format both constructors set to NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS; ChatFactory
 * builds it from a stored record.
 */
package com.belritia.arrow.core.buf.db.bean.chat.friend;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatSomeAgreeAddFriendsInfo extends ChatFriendInfo {

	public ChatSomeAgreeAddFriendsInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}

	public ChatSomeAgreeAddFriendsInfo(ChatInfo chatInfo) {
		super(chatInfo);
		// Runs after super(chatInfo), so it replaces any format set there.
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}

}
