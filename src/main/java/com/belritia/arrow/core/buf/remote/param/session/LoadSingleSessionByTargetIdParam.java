/*
 * Locates one session by user id, target id and group flag rather than by session id, paired with
 * the loadSingleSessionByTargetId command.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadSingleSessionByTargetIdParam extends DBParamBase {

	public LoadSingleSessionByTargetIdParam() {
		super(DBOperatCommand.loadSingleSessionByTargetId);
	}

	private int currentUserId;

	private int targetId;

	/**
	 * A numeric target id alone does not tell group from non-group targets, so this flag goes with
	 * it; false by default.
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
