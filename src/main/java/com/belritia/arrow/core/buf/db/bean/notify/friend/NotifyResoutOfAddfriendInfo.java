/*
 * Notification carrying the result of an add-friend request; each constructor sets
 * RESOUTOF_ADDFRIEND last, so a NotifyInfo copied through super(n) ends up with this type whatever
 * it held.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * 通知增加好友返回的结果
 */
public class NotifyResoutOfAddfriendInfo extends NotifyFriendInfo
{
    public NotifyResoutOfAddfriendInfo()
    {
        super();
        this.setNotifyType(NotifyType.RESOUTOF_ADDFRIEND);
    }

    public NotifyResoutOfAddfriendInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.RESOUTOF_ADDFRIEND);
    }
}
