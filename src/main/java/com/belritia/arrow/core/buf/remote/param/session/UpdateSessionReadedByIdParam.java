/*
 * Combines a long session id, an int user id and a readed flag for the upDateSessionReadedById
 * command.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpdateSessionReadedByIdParam extends DBParamBase {

	public UpdateSessionReadedByIdParam() {
		super(DBOperatCommand.upDateSessionReadedById);
	}

	/**
	 * Held as a long, wider than the int user and target ids used in the other session params.
	 */
	private long sessionId;

	private int currentUserId;

	/**
	 * Primitive, so it defaults to false when setReaded is never called.
	 */
	private boolean isReaded;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

}
