/*
 * Carries the inputs for the loadNotifies command: a user id, a numeric notify type and two flags,
 * all filled through setters after the no-argument constructor has fixed the command.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadNotifiesParam extends DBParamBase {

	private int currentUserId;

	/**
	 * A plain int with no range check here, so any value, including the default 0, is passed on as
	 * given.
	 */
	private int notifyType;

	/**
	 * Like isNeedFromServer, this primitive flag starts false and has no unset state distinct from
	 * false.
	 */
	private boolean isNeedSetReaded;

	private boolean isNeedFromServer;

	public LoadNotifiesParam() {
		super(DBOperatCommand.loadNotifies);
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}

	public boolean isNeedSetReaded() {
		return isNeedSetReaded;
	}

	public void setNeedSetReaded(boolean isNeedSetReaded) {
		this.isNeedSetReaded = isNeedSetReaded;
	}

	public boolean isNeedFromServer() {
		return isNeedFromServer;
	}

	public void setNeedFromServer(boolean isNeedFromServer) {
		this.isNeedFromServer = isNeedFromServer;
	}

}
