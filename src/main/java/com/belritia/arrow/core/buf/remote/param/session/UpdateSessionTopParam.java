/*
 * Holds the inputs for the updateSessionTop command: a session located by user id, target id and
 * group flag, the top flag to apply, and a MessageFormat value.
 */
package com.belritia.arrow.core.buf.remote.param.session;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.message.MessageFormat;

public class UpdateSessionTopParam extends DBParamBase {
	public UpdateSessionTopParam() {
		super(DBOperatCommand.updateSessionTop);
	}

	private int currentUserId;

	private int targetId;

	private boolean isGroup;

	/**
	 * False both by default and when set explicitly, so the two cases cannot be told apart.
	 */
	private boolean isTop;

	/**
	 * The only object field here, so it is null until setFormat runs, while the primitive fields
	 * default to 0 or false.
	 */
	private MessageFormat format;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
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

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public MessageFormat getFormat() {
		return format;
	}

	public void setFormat(MessageFormat format) {
		this.format = format;
	}

}
