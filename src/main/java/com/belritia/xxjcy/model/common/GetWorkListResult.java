/*
 * Result type whose Works list of strings is read and written through the getDatas and setDatas
 * pair.
 */
package com.belritia.xxjcy.model.common;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

public class GetWorkListResult extends ResultBase {
	private List<String> Works;

	public List<String> getDatas() {
		return Works;
	}

	public void setDatas(List<String> Works) {
		this.Works = Works;
	}
	

}
