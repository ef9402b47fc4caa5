/*
 * Wraps a list of SearchGroupForMemberInfo records in a data field that remains null until setData
 * is called.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.search.SearchGroupForMemberInfo;

import java.util.List;

public class SearchGroupForMemberInfoResult
{
    private List<SearchGroupForMemberInfo> data;

    public List<SearchGroupForMemberInfo> getData()
    {
        return data;
    }

    public void setData(List<SearchGroupForMemberInfo> data)
    {
        this.data = data;
    }
}
