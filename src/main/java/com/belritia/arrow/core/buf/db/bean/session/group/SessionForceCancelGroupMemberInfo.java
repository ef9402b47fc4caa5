/*
 * Session record for a member forcibly removed from a group by a manager: both constructors build
 * the base session, then set that notification's message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionForceCancelGroupMemberInfo extends SessionGroupInfo {

	public SessionForceCancelGroupMemberInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}

	public SessionForceCancelGroupMemberInfo(SessionInfo sessionInfo) {
		// The format is applied after copying, so this tag replaces whatever format the source
		// session had.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}
	
}
