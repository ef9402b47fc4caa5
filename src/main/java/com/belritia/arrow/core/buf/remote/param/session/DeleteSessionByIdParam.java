/*
 * Names a session by a long id for the deleteSessionBySessionId command; the id starts at 0 until
 * setSessionId runs.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class DeleteSessionByIdParam extends DBParamBase {

	public DeleteSessionByIdParam() {
		super(DBOperatCommand.deleteSessionBySessionId);
	}

	private long sessionId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
}
