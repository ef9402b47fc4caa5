/*
 * Notification carrying the result of adding a group member (admin case); each constructor sets
 * RESULTOF_ADDGROUP_MEMBER_ADMIN last, so a NotifyInfo copied through super(n) always ends up with
 * this type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * 通知增加组建成员(管理员)的结果
 * 
 */
public class NotifyResultOfAddGroupMemberAdminInfo extends NotifyGroupInfo
{

    public NotifyResultOfAddGroupMemberAdminInfo()
    {
        super();
        this.setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_ADMIN);
    }

    public NotifyResultOfAddGroupMemberAdminInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_ADMIN);
    }
}
