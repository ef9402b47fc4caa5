/*
 * Session record for a user declining a group invitation: both constructors build the base
 * session, then tag it with the refuse-invite message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionUserRefuseInviteInfo extends SessionGroupInfo {
	
	public SessionUserRefuseInviteInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_USER_REFUSE_INVITE);
	}
	
	public SessionUserRefuseInviteInfo(SessionInfo sessionInfo){
		// Copying happens first, so the refuse-invite tag replaces any copied format.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_USER_REFUSE_INVITE);
	}

}
