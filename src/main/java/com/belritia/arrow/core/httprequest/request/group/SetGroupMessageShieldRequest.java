/*
 * Carries an isShield int for the SHIELD_GROUP_MESSAGE command on top of BaseGroupRequest;
 * ShieldGroupRequest uses the same command string.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 开启或者关闭讨论组的消息屏蔽
 */
public class SetGroupMessageShieldRequest extends BaseGroupRequest {
	private int isShield;

	public SetGroupMessageShieldRequest(Context context) {
		super(context);
		setCommand("SHIELD_GROUP_MESSAGE");
	}

	public int getIsShield() {
		return isShield;
	}

	public void setIsShield(int isShield) {
		this.isShield = isShield;
	}
}
