/*
 * Search result built from a stored group: it marks itself as a group and copies the group's id,
 * name and icon.
 */
package com.belritia.arrow.core.buf.db.bean.search;

import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;

/**
 * 本地数据库搜索的组建
 */
public class SearchGroupDbInfo extends SearchDbInfo
{
    /**
     * The info argument must not be null, since its getters are called directly.
     */
    public SearchGroupDbInfo(GroupDbInfo info)
    {
        this.setGroup(true);
        this.setId(info.getGroupId());
        this.setName(info.getGroupName());
        this.setIcon(info.getGroupIcon());
    }
}
