/*
 * Holds a single user id for the loadUnReadGroupNotifyCount command.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadUnReadGroupNotifyCountParam extends DBParamBase {
	
	public LoadUnReadGroupNotifyCountParam() {
		super(DBOperatCommand.loadUnReadGroupNotifyCount);
	}
	
	/**
	 * Package-private rather than private, so same-package code can bypass the accessors; it
	 * starts at 0 until set.
	 */
	int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
