/*
 * Session record for a manager's invitation to join a group: both constructors build the base
 * session, then tag it with the invite-join format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionInviteJoinGroupInfo extends SessionGroupInfo {

	public SessionInviteJoinGroupInfo() {
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP);
	}

	public SessionInviteJoinGroupInfo(SessionInfo sessionInfo) {
		// Copy first, tag second: the invite format overrides any format carried in sessionInfo.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP);
	}

}
