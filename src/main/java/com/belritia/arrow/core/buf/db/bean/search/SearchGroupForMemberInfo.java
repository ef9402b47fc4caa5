/*
 * A plain holder filled through its setters. Nothing is set at construction, so groupId is 0 and
 * the other three fields are null until assigned.
 */
package com.belritia.arrow.core.buf.db.bean.search;

import java.util.List;

/**
 * A group with members whose names match the search key; includeMemberList holds those names.
 */
public class SearchGroupForMemberInfo
{
    private int groupId;
    private String groupName;
    private String groupIcon;
    private List<String> includeMemberList;

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupIcon()
    {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon)
    {
        this.groupIcon = groupIcon;
    }

    public List<String> getIncludeMemberList()
    {
        return includeMemberList;
    }

    /**
     * Keeps the given list object itself, so later changes made by the caller to that list show
     * through getIncludeMemberList.
     */
    public void setIncludeMemberList(List<String> includeMemberList)
    {
        this.includeMemberList = includeMemberList;
    }
}
