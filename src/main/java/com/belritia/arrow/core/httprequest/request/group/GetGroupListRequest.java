/*
 * Describes a GET_OWN_GROUP request whose appId is read from ArrowIMConfig when it is built;
 * isGroup stays 0 until setIsGroup is called.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 获取讨论组列表
 */
public class GetGroupListRequest extends BaseRequest {
	private int appId;
	private int isGroup;

	public GetGroupListRequest(Context context) {
		super(context);
		setCommand("GET_OWN_GROUP");
		// A new config object is built from the same Context, and a later setAppId call replaces
		// the value read here.
		ArrowIMConfig config = new ArrowIMConfig(context);
		appId = config.getAppId();
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getIsGroup() {

		return isGroup;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

}
