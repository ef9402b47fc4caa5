/*
 * Notification about removing a group member (admin case); each constructor sets
 * DELETEGROUP_MEMBER_ADMIN last, so a record copied through super(n) always carries this type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

public class NotifyDeleteGroupMemberAdminInfo extends NotifyGroupInfo
{
    public NotifyDeleteGroupMemberAdminInfo()
    {
        super();
        this.setNotifyType(NotifyType.DELETEGROUP_MEMBER_ADMIN);
    }

    public NotifyDeleteGroupMemberAdminInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.DELETEGROUP_MEMBER_ADMIN);
    }
}
