package com.belritia.arrow.core.buf.db.bean.search;

/**
 * One local search hit: a group (group flag set) or a user, with its id, name, icon and, for a
 * user, the login name.
 */
public class SearchDbInfo
{
    private boolean isGroup;
    private int id;
    private String name;
    private String icon;
    private String loginName;

    public SearchDbInfo()
    {
    }

    public boolean isGroup()
    {
        return isGroup;
    }

    public void setGroup(boolean group)
    {
        isGroup = group;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }
}
