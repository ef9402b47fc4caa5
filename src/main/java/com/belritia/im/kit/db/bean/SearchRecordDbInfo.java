/*
 * Maps one locally stored search result for ORMLite's SearchRecord table: a contact or group,
 * identified by targetId and told apart by isGroup, with its display name, icon, count of matching
 * items and search type. Rows are scoped to a logged-in user through currentUserId, each instance
 * gets a random searchId on construction, and position lives only in memory for list display.
 */
package com.belritia.im.kit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 搜索本地记录
 *
 */
@DatabaseTable(tableName = "SearchRecord")
public class SearchRecordDbInfo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int currentUserId;
    @DatabaseField
    private String targetname;// 联系人的昵称或者群名称
    @DatabaseField
    private String targeticon;// 联系人头像或者群图片
    /**
     * 根据联系人和群分类，isGroup为false的时候表示联系人，为true的时候表示群聊
     **/
    @DatabaseField
    private int targetId;// 联系人的userId或者群id
    /**
     * Decides how targetId is read: false means targetId is a contact's userId, true means a group
     * id.
     */
    @DatabaseField
    private boolean isGroup;// 判断当前是好友信息还是群分类
    @DatabaseField
    private String groupHasName;// 当前查询的群是否有群名称
    @DatabaseField
    private int infoNum;// 信息总数
    /**
     * -1 is the value a record keeps until setSearchType is called, distinct from any non-negative
     * type.
     */
    @DatabaseField
    private int searchType = -1;// 搜索的类型

    private int position = -1;// 在adapter中的position，不存入数据库

    @DatabaseField
    private String searchId;

    /**
     * Strips the hyphens from a random UUID to give a 32-character hex searchId; ORMLite replaces
     * it with the stored value when loading a row.
     */
    public SearchRecordDbInfo() {

        UUID uid = UUID.randomUUID();
        searchId = uid.toString().replace("-", "");

    }

    /************************************************************
     * 字段名
     ************************************************************/

    public static final String TARGET_NAME = "targetname";// 联系人的昵称或者群名称
    public static final String TARGET_ICON = "targeticon";// 联系人头像或者群图片
    public static final String TARGET_ID = "targetId";// 联系人的userId或者群id
    public static final String IS_GROUP = "isGroup";// 判断当前是好友信息还是群分类
    public static final String IN_FONUM = "infoNum";// 信息总数
    public static final String GROUP_HAS_NAME = "groupHasName";
    public static final String CURRENT_USERID = "currentUserId";// 当前用户的currentUserId
    public static final String SEARCH_ID = "searchId";
    public static final String POSITION = "position";
    public static final String SEARCH_TYPE = "searchType";


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getTargetname() {
        return targetname;
    }

    public void setTargetname(String targetname) {
        this.targetname = targetname;
    }

    public String getTargeticon() {
        return targeticon;
    }

    public void setTargeticon(String targeticon) {
        this.targeticon = targeticon;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getGroupHasName() {
        return groupHasName;
    }

    public void setGroupHasName(String groupHasName) {
        this.groupHasName = groupHasName;
    }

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

}
