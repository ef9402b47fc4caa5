/*
 * Notification about removing a group member (user case); each constructor sets
 * DELETEGROUP_MEMBER_USER last, so a record copied through super(n) always carries this type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

public class NotifyDeleteGroupMemberUserInfo extends NotifyGroupInfo
{
    public NotifyDeleteGroupMemberUserInfo()
    {
        super();
        this.setNotifyType(NotifyType.DELETEGROUP_MEMBER_USER);
    }

    public NotifyDeleteGroupMemberUserInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.DELETEGROUP_MEMBER_USER);
    }
}
