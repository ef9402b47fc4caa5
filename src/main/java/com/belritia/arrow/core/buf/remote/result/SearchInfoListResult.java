/*
 * Holds a list of SearchDbInfo records in its data field, which stays null until setData assigns
 * it.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.search.SearchDbInfo;

import java.util.List;

public class SearchInfoListResult
{
    private List<SearchDbInfo> data;

    public List<SearchDbInfo> getData()
    {
        return data;
    }

    public void setData(List<SearchDbInfo> data)
    {
        this.data = data;
    }
}
