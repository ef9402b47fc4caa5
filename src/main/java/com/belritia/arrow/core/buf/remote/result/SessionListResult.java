/*
 * Holds a list of SessionInfo records in its data field, which is null until setData is called.
 */
package com.belritia.arrow.core.buf.remote.result;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;

import java.util.List;

public class SessionListResult
{
    private List<SessionInfo> data;

    public List<SessionInfo> getData()
    {
        return data;
    }

    public void setData(List<SessionInfo> data)
    {
        this.data = data;
    }

}
