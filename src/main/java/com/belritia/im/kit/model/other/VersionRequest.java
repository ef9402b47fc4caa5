/*
 * Request that carries the GET_VERSION command, set on construction, plus a user id the caller can
 * fill in before sending.
 */
package com.belritia.im.kit.model.other;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

public class VersionRequest extends BaseRequest {

	public VersionRequest(Context ctx) {
		super(ctx);
		this.setCommand("GET_VERSION");
	}


	private int userId;// 操作的用户ID

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


}
