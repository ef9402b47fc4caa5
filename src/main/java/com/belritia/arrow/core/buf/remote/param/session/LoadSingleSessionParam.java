/*
 * Names one session by a long id for the loadSingleSession command; the id is 0 until setSessionId
 * runs.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadSingleSessionParam extends DBParamBase {

	public LoadSingleSessionParam() {
		super(DBOperatCommand.loadSingleSession);
	}

	private long sessionId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
}
