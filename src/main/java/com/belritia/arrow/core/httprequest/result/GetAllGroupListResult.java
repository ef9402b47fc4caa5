/*
 * Wraps a list of GroupInfoDetails on top of BaseResult; the list is stored and returned by
 * reference and stays null until set.
 */
package com.belritia.arrow.core.httprequest.result;

import com.belritia.arrow.utils.http.BaseResult;

import java.util.List;

public class GetAllGroupListResult extends BaseResult {
	private List<GroupInfoDetails> groupInfoArray;

	public List<GroupInfoDetails> getGroupInfoArray() {
		return groupInfoArray;
	}

	public void setGroupInfoArray(List<GroupInfoDetails> groupInfoArray) {
		this.groupInfoArray = groupInfoArray;
	}

}
