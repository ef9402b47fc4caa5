/*
 * Session record for a user leaving a group: both constructors build the base session, then tag it
 * with the user-cancel-group message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionUserCancelGroupInfo extends SessionGroupInfo {
	
	public SessionUserCancelGroupInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_USER_CANCEL_GROUP);
	}
	
	public SessionUserCancelGroupInfo(SessionInfo sessionInfo){
		// The format is set after copying, so it overrides any format in sessionInfo.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_USER_CANCEL_GROUP);
	}
}
