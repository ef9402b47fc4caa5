/*
 * Serializable result holding three strings from a version response: an open version number, an
 * inside version number and an app source path, each with a plain getter and setter and no checks.
 */
package com.belritia.im.kit.model.other;

import com.belritia.arrow.utils.http.BaseResult;

import java.io.Serializable;

public class VersionResult extends BaseResult implements Serializable {

	private String openVersionNum;

	private String insideVersionNum;

	private String appSourcePath;

	public String getOpenVersionNum() {
		return openVersionNum;
	}

	public void setOpenVersionNum(String openVersionNum) {
		this.openVersionNum = openVersionNum;
	}

	public String getInsideVersionNum() {
		return insideVersionNum;
	}

	public void setInsideVersionNum(String insideVersionNum) {
		this.insideVersionNum = insideVersionNum;
	}

	public String getAppSourcePath() {
		return appSourcePath;
	}

	public void setAppSourcePath(String appSourcePath) {
		this.appSourcePath = appSourcePath;
	}

}
