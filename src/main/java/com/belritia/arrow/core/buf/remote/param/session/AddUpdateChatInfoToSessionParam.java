/*
 * Carries a ChatInfo and a draft flag for the addUpdateChatinfo command; the chat info is null
 * until setChatInfo runs.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class AddUpdateChatInfoToSessionParam extends DBParamBase {

	public AddUpdateChatInfoToSessionParam() {
		super(DBOperatCommand.addUpdateChatinfo);
	}

	private ChatInfo chatInfo;

	/**
	 * False by default, so the chat info is not flagged as a draft unless setDraft(true) is
	 * called.
	 */
	private boolean isDraft;

	public boolean isDraft() {
		return isDraft;
	}

	public void setDraft(boolean isDraft) {
		this.isDraft = isDraft;
	}

	public ChatInfo getChatInfo() {
		return chatInfo;
	}

	public void setChatInfo(ChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

}
