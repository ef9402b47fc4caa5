/*
 * Wraps a list of ChatInfo rows as the data of one result; data is null until setData is called.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

import java.util.List;

public class ChatInfoListResult
{
    private List<ChatInfo> data;

    public List<ChatInfo> getData()
    {
        return data;
    }

    public void setData(List<ChatInfo> data)
    {
        this.data = data;
    }
}
