/*
 * Session record for a friend-request-accepted notification: each constructor builds the base
 * session first, then fixes its message format to the agree-add-friends value.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class SessionAgreeFriendInfo extends SessionFriendInfo {

	public SessionAgreeFriendInfo(){
		super();
		super.setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}
	
	public SessionAgreeFriendInfo(SessionInfo sessionInfo) {
		// Setting the format after the super call means a copied session always ends up with this
		// tag.
		super(sessionInfo);
		super.setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}
}
