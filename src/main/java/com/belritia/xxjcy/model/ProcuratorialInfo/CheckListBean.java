/*
 * Plain data holder for one check-list entry: a numeric id, a title, a long time value, a return
 * type and an icon string, each with a plain getter and setter.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo;

public class CheckListBean {

	private int infoId;
	private String title;
	private long time;
	private String returnType;
	private String infoIcon;

	public String getInfoIcon() {
		return infoIcon;
	}

	public void setInfoIcon(String infoIcon) {
		this.infoIcon = infoIcon;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
