/*
 * Abstract base for the friend notifications; it adds no state and only forwards the copy
 * constructor to NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;

public abstract class NotifyFriendInfo extends NotifyInfo
{
    public NotifyFriendInfo()
    {

    }

    public NotifyFriendInfo(NotifyInfo n)
    {
        super(n);
    }
}
