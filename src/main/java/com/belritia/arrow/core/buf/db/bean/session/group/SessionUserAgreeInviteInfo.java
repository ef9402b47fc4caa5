/*
 * Session record telling a manager that a user accepted a group invitation: both constructors
 * build the base session, then set that notification's message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionUserAgreeInviteInfo extends SessionGroupInfo {
	
	public SessionUserAgreeInviteInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
	}
	
	public SessionUserAgreeInviteInfo(SessionInfo sessionInfo){
		// The copied session's format is overwritten by the line below, so this type always
		// carries its own tag.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
	}
}
