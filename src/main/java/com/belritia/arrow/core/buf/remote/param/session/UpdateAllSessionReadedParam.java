/*
 * Carries only the user id for the upDateAllSessionReaded command, so the request names no single
 * session.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpdateAllSessionReadedParam extends DBParamBase {

	public UpdateAllSessionReadedParam() {
		super(DBOperatCommand.upDateAllSessionReaded);
	}

	/**
	 * Stays 0 until setCurrentUserId runs.
	 */
	private int currentUserId;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

}
