/*
 * Serializable holder of what a group-info view shows: an action title, group id and name, a type
 * code, a user id, and flags for showing join and start buttons. The constants offer two type
 * codes and two title strings, but nothing here links type to actionTitle, so callers set both.
 */
package com.belritia.im.kit.model.group.info;

import java.io.Serializable;

public class GroupInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public static final int SEARCH = 10002;
	public static final String SEARCH_RESULT="查找结果";
	
	public static final int LOOK_UP = 10001;
	public static final String GROUP_INFO = "群信息";
	

	private String actionTitle;   /*这个地方表示Action的标题*/
	private int groupID;
	private int type;
	private int userId;   
	/**
	 * Starts empty rather than null, so getGroupName on a fresh bean returns an empty string.
	 */
	private String groupName="";
	private boolean displayJoinBtn;
	private boolean displayStartBtn;
	
	public String getActionTitle() {
		return actionTitle;
	}
	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}
	public int getGroupID() {
		return groupID;
	}
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isDisplayJoinBtn() {
		return displayJoinBtn;
	}
	public void setDisplayJoinBtn(boolean displayJoinBtn) {
		this.displayJoinBtn = displayJoinBtn;
	}
	public boolean isDisplayStartBtn() {
		return displayStartBtn;
	}
	public void setDisplayStartBtn(boolean displayStartBtn) {
		this.displayStartBtn = displayStartBtn;
	}
	  
}
