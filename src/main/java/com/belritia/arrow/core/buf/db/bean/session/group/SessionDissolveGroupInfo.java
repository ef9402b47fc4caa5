/*
 * Session record for a group dissolved by its manager: both constructors build the base session,
 * then set the dissolve-group message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionDissolveGroupInfo extends SessionGroupInfo {

	public SessionDissolveGroupInfo() {
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP);
	}

	public SessionDissolveGroupInfo(SessionInfo sessionInfo) {
		// The format call follows the copy, so it overrides any format taken from sessionInfo.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP);
	}

}
