/*
 * Pairs the markUnread command with a session located by user id, target id and group flag, plus a
 * flag carrying the mark value.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class MarkUnreadSessionParam extends DBParamBase {

	public MarkUnreadSessionParam() {
		super(DBOperatCommand.markUnread);
	}

	private int currentUserId;

	private int targetId;

	private boolean isGroup;

	/**
	 * Being primitive, it has no unset state: an instance never given a value carries false, the
	 * same as an explicit false.
	 */
	private boolean isMarkUnread;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public boolean isMarkUnread() {
		return isMarkUnread;
	}

	public void setMarkUnread(boolean isMarkUnread) {
		this.isMarkUnread = isMarkUnread;
	}

}
