/*
 * Notification for a newly added friend; both constructors stamp the ADDFRIEND type, the copying
 * one after super(n) so any copied type is overwritten.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * 通知增加好友
 */
public class NotifyAddFriendInfo extends NotifyFriendInfo
{
    public NotifyAddFriendInfo()
    {
        this.setNotifyType(NotifyType.ADDFRIEND);
    }

    public NotifyAddFriendInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.ADDFRIEND);
    }
}
