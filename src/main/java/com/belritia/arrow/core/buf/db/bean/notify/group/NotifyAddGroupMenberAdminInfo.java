/*
 * Notification about adding a group member (admin case); each constructor sets
 * ADDGROUP_MEMBER_ADMIN last, so a NotifyInfo copied through super(n) always ends up with this
 * type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * 通知增加组建成员(管理员)
 */
public class NotifyAddGroupMenberAdminInfo extends NotifyGroupInfo
{
    public NotifyAddGroupMenberAdminInfo()
    {
        super();
        this.setNotifyType(NotifyType.ADDGROUP_MEMBER_ADMIN);
    }

    public NotifyAddGroupMenberAdminInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.ADDGROUP_MEMBER_ADMIN);
    }
}
