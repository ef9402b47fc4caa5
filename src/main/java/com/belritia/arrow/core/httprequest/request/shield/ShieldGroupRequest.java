/*
 * Builds a SHIELD_GROUP_MESSAGE request on BaseRequest, so unlike SetGroupMessageShieldRequest it
 * declares its own groupId next to isShield; both ints stay 0 until set.
 */
package com.belritia.arrow.core.httprequest.request.shield;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 屏蔽聊天群和聊天室的消息
 */
public class ShieldGroupRequest extends BaseRequest {
	public ShieldGroupRequest(Context context) {
		super(context);
		setCommand("SHIELD_GROUP_MESSAGE");
	}

	private int isShield;
	private int groupId;

	public int getIsShield() {
		return isShield;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setIsShield(int isShield) {
		this.isShield = isShield;
	}
}
