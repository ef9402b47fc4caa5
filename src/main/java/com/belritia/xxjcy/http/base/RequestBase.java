/*
 * Extends BaseRequest with a user id and a source chat id, both plain int properties that hold 0
 * until set.
 */
package com.belritia.xxjcy.http.base;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

public class RequestBase extends BaseRequest {
	
	private int userId;
	
	private int sourceChatId;

	public int getUserId() {
		return userId;
	}

	public int getSourceChatId() {
		return sourceChatId;
	}

	public void setSourceChatId(int sourceChatId) {
		this.sourceChatId = sourceChatId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public RequestBase(Context context) {
		super(context);
	}
}
