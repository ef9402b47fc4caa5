/*
 * A mutable holder with only getters and setters. isGroup tells whether targertId names a group or
 * a friend. Until set, ids and counts are 0, the flag is false and the strings are null.
 */
package com.belritia.arrow.core.buf.db.bean.search;

/**
 * Number of chat records matching a search key in one conversation (friend or group).
 */
public class SearchRecordNumDbInfo
{
    private int targertId;
    private String targetIcon;
    private String targetName;
    private boolean isGroup;
    /**
     * Count of matching chat records in that one conversation.
     */
    private int recordNum;

    public int getTargertId()
    {
        return targertId;
    }

    public void setTargertId(int targertId)
    {
        this.targertId = targertId;
    }

    public String getTargetIcon()
    {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon)
    {
        this.targetIcon = targetIcon;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    public boolean isGroup()
    {
        return isGroup;
    }

    /**
     * Writes the isGroup field read by isGroup().
     */
    public void setGroup(boolean group)
    {
        isGroup = group;
    }

    public int getRecordNum()
    {
        return recordNum;
    }

    public void setRecordNum(int recordNum)
    {
        this.recordNum = recordNum;
    }
}
