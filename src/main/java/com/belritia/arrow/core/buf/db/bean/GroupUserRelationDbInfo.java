/*
 * Stores one row per member and group, scoped by the current user's id, with the member's role,
 * group remark name and join time as an ORMLite entity.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 成员与群组关系信息
 */
@DatabaseTable(tableName = GroupUserRelationDbInfo.TABLE_NAME)
public class GroupUserRelationDbInfo {
	
	public static final String TABLE_NAME = "GroupUserRelationDbInfo";
	public static final String ID = "Id";
	public static final String USER_ID = "userId";
	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String GROUP_ID = "groupId";
	public static final String ROLE = "role";
	public static final String REMARK_NAME = "remarkName";
    public static final String JOIN_GROUP_TIME = "joinGroupTime";
    
	/**
	 * Values for the role field; an int defaults to 0, so a new relation reads as
	 * ROLE_GROUP_MEMBER until setRole is called.
	 */
	public static final int ROLE_GROUP_MEMBER = 0;//普通成员
	public static final int ROLE_GROUP_MANAGER = 1;//管理员
	public static final int ROLE_GROUP_MASTER = 1;//群主
	
	/**
	 * Assigned by the database on insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * Indexed in the table, unlike userId and groupId.
	 */
	@DatabaseField(index = true)
	private int currentUserId;
	
	@DatabaseField
	private int userId;//成员id
	
	@DatabaseField
	private int groupId;
	
	@DatabaseField
	private int role;
	
	@DatabaseField
	private String remarkName;//群备注名
	
	@DatabaseField
	private long joinGroupTime;
	
	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getUserId() {
		return userId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
	
	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public long getJoinGroupTime() {
		return joinGroupTime;
	}

	public void setJoinGroupTime(long joinGroupTime) {
		this.joinGroupTime = joinGroupTime;
	}

	@Override
	public String toString() {
		return "GroupUserRelationDbInfo [currentUserId=" + currentUserId
				+ ", userId=" + userId + ", groupId=" + groupId + "]";
	}
}
