/*
 * Notification that a friend was deleted; both constructors set DELETE_FRIEND, and the copying one
 * does so after super(n) so any copied type is overwritten.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/*
 * 通知删除好友
 */
public class NotifyDeleteFriendInfo extends NotifyFriendInfo
{
    public NotifyDeleteFriendInfo()
    {
        this.setNotifyType(NotifyType.DELETE_FRIEND);
    }

    public NotifyDeleteFriendInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.DELETE_FRIEND);
    }
}
