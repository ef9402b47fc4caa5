/*
 * Base type for friend chats; both constructors only delegate to ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.friend;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

public class ChatFriendInfo extends ChatInfo {

	public ChatFriendInfo() {
		super();
	}

	public ChatFriendInfo(ChatInfo chatInfo) {
		super(chatInfo);
	}

}
