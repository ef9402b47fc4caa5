/*
 * Wraps a list of user records whose data field starts as an empty ArrayList, so getData returns
 * null only after setData(null).
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListResult
{
    private List<UserDbInfo> data = new ArrayList<UserDbInfo>();

    public List<UserDbInfo> getData()
    {
        return data;
    }

    public void setData(List<UserDbInfo> data)
    {
        this.data = data;
    }
}
