/*
 * Carries the user id that the updateGroupNotifyToReaded command needs; the id is 0 until
 * setUserId runs.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpdateGroupNotifyToReadedParam extends DBParamBase {

	public UpdateGroupNotifyToReadedParam() {
		super(DBOperatCommand.updateGroupNotifyToReaded);
	}
	
	private int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
