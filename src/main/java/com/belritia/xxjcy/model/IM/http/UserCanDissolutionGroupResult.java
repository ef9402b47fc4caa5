/*
 * HTTP result that adds, to the ResultBase fields, an int flag telling whether the user may
 * dissolve the group.
 */
package com.belritia.xxjcy.model.IM.http;

import com.belritia.xxjcy.http.base.ResultBase;

public class UserCanDissolutionGroupResult extends ResultBase {
	private int isDissolution;  //判断是否可以解散此群

	public int getIsDissolution() {
		return isDissolution;
	}

	public void setIsDissolution(int isDissolution) {
		this.isDissolution = isDissolution;
	}
}
