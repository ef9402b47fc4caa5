/*
 * Session record for a friend-add notification: both constructors build the base session, then tag
 * it with the add-friends message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionAddFriendInfo extends SessionFriendInfo {

	public SessionAddFriendInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS);
	}
	
	public SessionAddFriendInfo(SessionInfo sessionInfo) {
		// The format is set after this call, so it replaces any format the copied session brought
		// along.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS);
	}

}
