/*
 * Abstract base for the group notifications; it adds no state and only forwards the copy
 * constructor to NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;

public abstract class NotifyGroupInfo extends NotifyInfo
{

    public NotifyGroupInfo()
    {
    }

    public NotifyGroupInfo(NotifyInfo n)
    {
        super(n);
    }

}
