package com.belritia.xxjcy.model.common;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Sets the head image of user targetId to the uploaded image's full URL (command UPDATEUSERICON).
 */
public class ModifyUserIconRequest extends RequestBase {
	private int targetId;
	private String userIcon;

	public ModifyUserIconRequest(Context act) {
		super(act);
		setCommand("UPDATEUSERICON");
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
}
