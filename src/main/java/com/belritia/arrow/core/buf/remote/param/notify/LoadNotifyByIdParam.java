/*
 * Pairs the loadNotifyById command with a string notify id and a flag about fetching from the
 * server.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadNotifyByIdParam extends DBParamBase {

	public LoadNotifyByIdParam() {
		super(DBOperatCommand.loadNotifyById);
	}

	/**
	 * Null until setNotifyId runs; the class does no check on its value.
	 */
	private String notifyId;

	/**
	 * Defaults to false when the setter is never called.
	 */
	private boolean isNeedFromServer;

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public boolean isNeedFromServer() {
		return isNeedFromServer;
	}

	public void setNeedFromServer(boolean isNeedFromServer) {
		this.isNeedFromServer = isNeedFromServer;
	}

}
