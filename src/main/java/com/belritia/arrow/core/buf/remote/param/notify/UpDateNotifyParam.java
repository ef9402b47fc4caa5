/*
 * Bundles a notify id, a readed flag and a NotifyStatus value for the upDateNotify command, each
 * set independently through its own setter after construction.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpDateNotifyParam extends DBParamBase {
	
	public UpDateNotifyParam() {
		super(DBOperatCommand.upDateNotify);
	}

	private String notifyId;
	
	/**
	 * Primitive, so an instance never given a value carries false.
	 */
	private boolean readed;
	
	/**
	 * Null until setStatus is called, since no default is assigned.
	 */
	private NotifyStatus status;

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public boolean getReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public NotifyStatus getStatus() {
		return status;
	}

	public void setStatus(NotifyStatus status) {
		this.status = status;
	}

}
