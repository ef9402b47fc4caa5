/*
 * Abstract base for group chats; constructors only delegate to ChatInfo, so only subclasses are
 * instantiated.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

public abstract class ChatGroupInfo extends ChatInfo {

	public ChatGroupInfo() {
		super();
	}

	public ChatGroupInfo(ChatInfo chatInfo) {
		super(chatInfo);
	}

}
