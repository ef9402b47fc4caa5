/*
 * Holds one SessionInfo for the addUpdateSession command.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class AddUpdateSessionParam extends DBParamBase {

	public AddUpdateSessionParam() {
		super(DBOperatCommand.addUpdateSession);
	}

	private SessionInfo session;

	public SessionInfo getSession() {
		return session;
	}

	/**
	 * Keeps the caller's reference rather than a copy; the field is null until this runs.
	 */
	public void setSession(SessionInfo session) {
		this.session = session;
	}

}
