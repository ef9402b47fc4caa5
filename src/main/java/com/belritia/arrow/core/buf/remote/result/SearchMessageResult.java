/*
 * Wraps a list of chat records, but under a field named result rather than data; null until set.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

import java.util.List;

public class SearchMessageResult
{
    private List<ChatInfo> result;

    public List<ChatInfo> getResult()
    {
        return result;
    }

    public void setResult(List<ChatInfo> result)
    {
        this.result = result;
    }
}
