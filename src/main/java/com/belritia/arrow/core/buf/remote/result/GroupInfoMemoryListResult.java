/*
 * Wraps a list of GroupDbInfo records in a data field that is null until setData is called.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;

import java.util.List;

public class GroupInfoMemoryListResult
{
    private List<GroupDbInfo> data;

    public List<GroupDbInfo> getData()
    {
        return data;
    }

    public void setData(List<GroupDbInfo> data)
    {
        this.data = data;
    }
}
