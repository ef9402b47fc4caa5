/*
 * Session record for a group join request refused by a manager: both constructors build the base
 * session, then tag it with that refuse format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionRefuseJoinGroupInfo extends SessionGroupInfo {

	public SessionRefuseJoinGroupInfo() {
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP);
	}

	public SessionRefuseJoinGroupInfo(SessionInfo sessionInfo) {
		// Because this runs before the format line, the refuse-join tag always replaces the copied
		// one.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP);
	}

}
