/*
 * Notification carrying the result of adding a group member (user case); each constructor sets
 * RESULTOF_ADDGROUP_MEMBER_USER last, so a NotifyInfo copied through super(n) always ends up with
 * this type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * 通知增加组建成员(用户)的结果
 */
public class NotifyResultOfAddGroupMemberUserInfo extends NotifyGroupInfo
{
    public NotifyResultOfAddGroupMemberUserInfo()
    {
        super();
        this.setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_USER);
    }

    public NotifyResultOfAddGroupMemberUserInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_USER);
    }
}
