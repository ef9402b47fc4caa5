/*
 * Wraps a list of integer ids as the data of one result; data is null until it is set.
 */
package com.belritia.arrow.core.buf.remote.result;

import java.util.List;

public class GroupManagerIdsResult
{
    private List<Integer> data;

    public List<Integer> getData()
    {
        return data;
    }

    public void setData(List<Integer> data)
    {
        this.data = data;
    }
}
