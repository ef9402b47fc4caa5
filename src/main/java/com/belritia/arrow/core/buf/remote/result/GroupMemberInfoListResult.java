/*
 * Wraps a list of user records in a data field; the list is null until setData assigns one.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;

import java.util.List;

public class GroupMemberInfoListResult
{
    private List<UserDbInfo> data;

    public List<UserDbInfo> getData()
    {
        return data;
    }

    public void setData(List<UserDbInfo> data)
    {
        this.data = data;
    }
}
