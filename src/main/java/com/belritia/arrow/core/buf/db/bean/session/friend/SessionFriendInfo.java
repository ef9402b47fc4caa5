/*
 * Abstract common parent for the friend notification session types; both constructors just pass
 * through to SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;

public abstract class SessionFriendInfo extends SessionInfo {

	public SessionFriendInfo(SessionInfo sessionInfo) {
		super(sessionInfo);
	}
	
	public SessionFriendInfo(){
		super();
	}

}
