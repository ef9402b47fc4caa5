/*
 * Holds the inputs paired with the LoadIsShield command: a numeric target id and a flag telling
 * whether that target is a group.
 */
package com.belritia.arrow.core.buf.remote.param.notify;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadIsShieldParam extends DBParamBase {
	private int targetId;

	/**
	 * Defaults to false, so the target reads as not a group unless setGroup(true) is called.
	 */
	private boolean isGroup;

	public LoadIsShieldParam() {
		super(DBOperatCommand.LoadIsShield);
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

}
