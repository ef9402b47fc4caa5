/*
 * Notification that a group was deleted; each constructor sets DELETE_GROUP, the copying one after
 * super(n), so the copied record always leaves with this type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

public class NotifyDeleteGroupInfo extends NotifyGroupInfo
{
    public NotifyDeleteGroupInfo()
    {
        super();
        this.setNotifyType(NotifyType.DELETE_GROUP);
    }

    public NotifyDeleteGroupInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.DELETE_GROUP);
    }
}
