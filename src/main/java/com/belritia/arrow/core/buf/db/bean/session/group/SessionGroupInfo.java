/*
 * Abstract common parent for the group notification session types; both constructors just pass
 * through to SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;

public abstract class SessionGroupInfo extends SessionInfo {

	public SessionGroupInfo(SessionInfo sessionInfo) {
		super(sessionInfo);
	}
	
	public SessionGroupInfo() {
		super();
	}

}
