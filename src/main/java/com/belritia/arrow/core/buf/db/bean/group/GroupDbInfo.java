/*
 * Holds one group record as an ORMLite table row. Each row is scoped to the owning currentUserId
 * and identified by groupId, both indexed. No setter derives another field, so the copy
 * constructor and the field constructors only transfer values. DISCUSS (1) and GROUP (1 << 1 = 2)
 * occupy separate bits of an int.
 */
package com.belritia.arrow.core.buf.db.bean.group;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupDbInfo")
public class GroupDbInfo {
    /**
     * Only the first four constants match field names; IS_SHIELD and IS_GROUP match no field in
     * this class.
     */
    public static final String CURRENT_USER_ID = "currentUserId";
    public static final String GROUP_ICON = "groupIcon";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String IS_SHIELD = "isShield";
    public static final String IS_GROUP = "isGroup";
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private int currentUserId;

    @DatabaseField(index = true)
    private int groupId;

    @DatabaseField
    private String groupName;

    @DatabaseField
    private String groupIcon;

    @DatabaseField
    private int groupType;

    @DatabaseField
    private short shield;
    public static final short SHIELD = 1;
    /**
     * Negative, so it cannot collide with the positive bit values DISCUSS and GROUP below.
     */
    public static final int HAS_OUT = -1;

    public static final int DISCUSS = 1;
    /**
     * Equals 2, so DISCUSS | GROUP gives 3, and each value can be tested with a bitwise and.
     */
    public static final int GROUP = 1 << 1;

    /**
     * ORMLite needs this no-argument constructor to create the rows it reads.
     */
    public GroupDbInfo() {

    }

    /**
     * Copies every persisted field except id, which stays 0. A null source leaves every field at
     * its default.
     */
    public GroupDbInfo(GroupDbInfo groupDbInfo) {
        super();
        if (groupDbInfo != null) {
            this.setCurrentUserId(groupDbInfo.getCurrentUserId());
            this.setGroupId(groupDbInfo.getGroupId());
            this.setGroupName(groupDbInfo.getGroupName());
            this.setGroupIcon(groupDbInfo.getGroupIcon());
            this.setGroupType(groupDbInfo.getGroupType());
            this.setShield(groupDbInfo.getShield());
        }

    }

    /**
     * Assigns the fields directly rather than through the setters; id is left for the database to
     * generate.
     */
    public GroupDbInfo(int currentUserId, int groupId, String groupName, String groupIcon, int groupType, short shield) {
        super();
        this.currentUserId = currentUserId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        this.groupType = groupType;
        this.shield = shield;
    }

    /**
     * groupType and shield stay 0, so the row matches neither DISCUSS, GROUP nor SHIELD until they
     * are set.
     */
    public GroupDbInfo(int currentUserId, int groupId, String groupName, String groupIcon) {
        super();
        this.currentUserId = currentUserId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
    }

    /**
     * @return the currentUserId
     */
    public int getCurrentUserId() {
        return currentUserId;
    }

    /**
     * @param currentUserId the currentUserId to set
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * @return the groupId
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the groupIcon
     */
    public String getGroupIcon() {
        return groupIcon;
    }

    /**
     * @param groupIcon the groupIcon to set
     */
    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    /**
     * @return the groupType
     */
    public int getGroupType() {
        return groupType;
    }

    /**
     * @param groupType the groupType to set
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * @return the shield
     */
    public short getShield() {
        return shield;
    }

    /**
     * @param shield the shield to set
     */
    public void setShield(short shield) {
        this.shield = shield;
    }

    @Override
    public String toString() {
        // Leaves out groupType and shield, and prints currentUserId under the label userId.
        return "GroupDbInfo [id=" + id + ", userId=" + currentUserId + ", groupId=" + groupId + ", groupName=" + groupName + ", groupIcon=" + groupIcon
                + "]";
    }
}
