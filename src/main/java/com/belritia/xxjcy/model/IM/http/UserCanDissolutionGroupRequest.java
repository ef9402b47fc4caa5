package com.belritia.xxjcy.model.IM.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Asks the business server whether user userId may quit or dissolve IM group groupId (command
 * CANDISSOLVEGROUP). Unit and department groups are kept by the server; the answer is
 * UserCanDissolutionGroupResult.isDissolution: 1 allowed, 2 unit group, 3 department group.
 */
public class UserCanDissolutionGroupRequest extends RequestBase {
	private int groupId;

	public UserCanDissolutionGroupRequest(Context context, int groupId) {
		super(context);
		setCommand("CANDISSOLVEGROUP");
		this.groupId = groupId;
	}
}
