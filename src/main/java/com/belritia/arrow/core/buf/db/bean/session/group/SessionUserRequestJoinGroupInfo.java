/*
 * Session record for a user asking to join a group: both constructors build the base session, then
 * tag it with the request-join message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionUserRequestJoinGroupInfo extends SessionGroupInfo {

	public SessionUserRequestJoinGroupInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP);
	}
	
	public SessionUserRequestJoinGroupInfo(SessionInfo sessionInfo){
		// Set after the copy, so the request-join tag wins over any format already present.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP);
	}
}
