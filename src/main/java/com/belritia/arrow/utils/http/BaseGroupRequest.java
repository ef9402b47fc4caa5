package com.belritia.arrow.utils.http;

import android.content.Context;

/**
 * 群基类
 */
public class BaseGroupRequest extends BaseRequest {

	public BaseGroupRequest(Context context) {
		super(context);
	}

	/**
	 * 群id
	 */
	private int groupId;

	/**
	 * 群id
	 *
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * 群id
	 *
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
