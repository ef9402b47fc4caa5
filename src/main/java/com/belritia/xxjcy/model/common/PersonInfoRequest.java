/*
 * Request whose constructor fixes the command to USERINFO_QUERY and which carries a chatId and a
 * targetId, both 0 until set.
 */
package com.belritia.xxjcy.model.common;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class PersonInfoRequest extends RequestBase {
	private int chatId;
	public int getChatId() {
		return chatId;
	}
	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public int getTargetId() {
		return targetId;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	private int targetId;
	
	public PersonInfoRequest(Context act) {
		super(act);
		setCommand("USERINFO_QUERY");
	}
}
