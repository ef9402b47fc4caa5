/*
 * Session record for a refused friend request: each constructor builds the base session, then
 * stamps it with the refuse-add-friends message format.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionRefuseFriendInfo extends SessionFriendInfo {

	public SessionRefuseFriendInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS);
	}
	
	public SessionRefuseFriendInfo(SessionInfo sessionInfo) {
		// Runs before the format line, so this type's tag wins over any copied format.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS);
	}

}
