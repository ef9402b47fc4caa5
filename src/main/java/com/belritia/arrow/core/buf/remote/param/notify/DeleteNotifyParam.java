/*
 * Parameter holder that hands the superclass the deleteNotify command and carries one notify id as
 * a string, which stays null until setNotifyId is called.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class DeleteNotifyParam extends DBParamBase {

	public DeleteNotifyParam() {
		super(DBOperatCommand.deleteNotify);
	}
	
	private String notifyId;

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

}
