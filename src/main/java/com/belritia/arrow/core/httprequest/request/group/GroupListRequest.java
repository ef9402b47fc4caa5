/*
 * Builds a GET_OWN_GROUP request that carries only an isGroup value; this class sets no appId.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

public class GroupListRequest extends BaseRequest {
	private int isGroup;

	public GroupListRequest(Context context) {
		super(context);
		setCommand("GET_OWN_GROUP");
	}
	/**
	 * Type codes named by the comments beside them; nothing in this class limits isGroup to these
	 * three values.
	 */
	public static final int DISCUSS = 1;// 讨论组
	public static final int GROUP = 2;// 群组
	public static final int CHATROOM = 3;// 聊天室

	public int getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

}
