/*
 * Holds a list of SearchRecordNumDbInfo records in its data field, which is null until setData
 * assigns one.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;

import java.util.List;

public class SearchAllNumInfoListResult
{
    private List<SearchRecordNumDbInfo> data;

    public List<SearchRecordNumDbInfo> getData()
    {
        return data;
    }

    public void setData(List<SearchRecordNumDbInfo> data)
    {
        this.data = data;
    }
}
