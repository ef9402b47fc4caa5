/*
 * Maps one saved search entry to the ORMLite table SearchRecord. It records who searched
 * (currentUserId) and the target's id, name, icon and type. For a group or discussion it also
 * records whether a name existed and the member count. Each instance gets a random 32-character
 * hex searchId at construction, separate from the auto-increment id the database assigns. The
 * string constants equal the Java field names, which ORMLite uses as column names by default, so
 * they can name columns in queries.
 */
package com.belritia.xxjcy.model.IM.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/***
 * @Description: 搜索记录的数据库操作类
 * 
 */
@DatabaseTable(tableName = "SearchRecord")
public class SearchRecordDbInfo {
	// / 搜索记录的ID
	public static final String SEARCH_ID = "searchId";
	// / 当前用户ID
	public static final String CURRENT_USERID = "currentUserId";
	// / 搜索的目标ID
	public static final String TARGET_ID = "targetId";
	// / 目标类型
	public static final String SEARCH_TYPE = "searchType";
	// / 目标的头像
	public static final String TARGET_ICON = "targeticon";
	// / 搜索目标的名称
	public static final String TARGET_NAME = "targetname";
	// / 搜索目标是否为群或讨论
	public static final String IS_GROUP = "isGroup";
	// / 如果当前搜索目标是群或讨论时,彼时群是否有群名称
	public static final String GROUP_HAS_NAME = "groupHasName";
	// / 群或讨论的人数
	public static final String IN_FONUM = "infoNum";
	// / 用来标识当前显示的是第几页
	public static final String POSITION = "position";

	/**
	 * A UUID without hyphens leaves 32 hex characters. ORMLite also builds loaded rows through
	 * this constructor and then overwrites searchId with the stored value, so only new records
	 * keep the fresh one.
	 */
	public SearchRecordDbInfo() {
		UUID uid = UUID.randomUUID();
		searchId = uid.toString().replace("-", "");
	}

	// 用来标识当前显示的是第几页
	private int position = -1;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 目标类型
	 * 
	 * @return
	 */
	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	/**
	 * 搜索记录的ID
	 * 
	 * @return
	 */
	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	/**
	 * 目标的名称
	 * 
	 * @return
	 */
	public String getTargetname() {
		return targetname;
	}

	public void setTargetname(String targetname) {
		this.targetname = targetname;
	}

	/**
	 * 目标的头像
	 * 
	 * @return
	 */
	public String getTargeticon() {
		return targeticon;
	}

	public void setTargeticon(String targeticon) {
		this.targeticon = targeticon;
	}

	/**
	 * 目标的ID
	 * 
	 * @return
	 */
	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	/**
	 * 是否为群或讨论
	 * 
	 * @return
	 */
	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	/**
	 * 是否有群名称
	 * 
	 * @return
	 */
	public String getGroupHasName() {
		return groupHasName;
	}

	public void setGroupHasName(String groupHasName) {
		this.groupHasName = groupHasName;
	}

	/**
	 * 获取群或讨论的人数
	 * 
	 * @return
	 */
	public int getInfoNum() {
		return infoNum;
	}

	public void setInfoNum(int infoNum) {
		this.infoNum = infoNum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * The database fills this on insert; on a new object it stays 0 until the object is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int targetId;
	@DatabaseField
	private String targeticon;
	@DatabaseField
	private String targetname;
	@DatabaseField
	private String groupHasName;
	@DatabaseField
	private boolean isGroup;
	/**
	 * This is -1 on any record whose type was never set.
	 */
	@DatabaseField
	private int searchType = -1;
	@DatabaseField
	private int infoNum;
	@DatabaseField
	private String searchId;

}
