/*
 * Search result built from a stored user, copying id, name, login name and icon; unlike the group
 * variant it never sets the group flag.
 */
package com.belritia.arrow.core.buf.db.bean.search;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;

/**
 * 本地数据库搜索的好友
 */
public class SearchUserDbInfo extends SearchDbInfo
{
    public SearchUserDbInfo(UserDbInfo info)
    {
        this.setId(info.getUserId());
        this.setName(info.getUserName());
        this.setLoginName(info.getUserLoginName());
        this.setIcon(info.getUserIcon());
    }
}
