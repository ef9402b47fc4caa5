/*
 * Describes a session by user id, target id and group flag instead of a session id, for the
 * deleteSession command.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class DeleteSessionParam extends DBParamBase {

	public DeleteSessionParam() {
		super(DBOperatCommand.deleteSession);
	}

	private int currentUserId;

	private int targetId;

	/**
	 * Separates a group target from a non-group one that shares the same numeric id; defaults to
	 * false.
	 */
	private boolean isGroup;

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

}
