/*
 * Holds a user id and two flags for the LoadSessionList command, set through setters after
 * construction.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadSessionListParam extends DBParamBase {

	public LoadSessionListParam() {
		super(DBOperatCommand.LoadSessionList);
	}

	private int currentUserId;

	/**
	 * Starts false, as does isNeedNotify, so an instance whose setters are never called carries
	 * false for both.
	 */
	private boolean isNeedFromServer;
	
	/**
	 * Independent of isNeedFromServer; the two flags can be set in any combination.
	 */
	private boolean isNeedNotify;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public boolean isNeedFromServer() {
		return isNeedFromServer;
	}

	public void setNeedFromServer(boolean isNeedFromServer) {
		this.isNeedFromServer = isNeedFromServer;
	}

	public boolean isNeedNotify() {
		return isNeedNotify;
	}

	public void setNeedNotify(boolean isNeedNotify) {
		this.isNeedNotify = isNeedNotify;
	}
	
	
}
