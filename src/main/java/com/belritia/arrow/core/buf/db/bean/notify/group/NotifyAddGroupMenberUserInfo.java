/*
 * Notification about adding a group member (user case); each constructor sets ADDGROUP_MEMBER_USER
 * last, so a NotifyInfo copied through super(n) always ends up with this type.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * 通知增加组建成员(用户)
 *
 */
public class NotifyAddGroupMenberUserInfo extends NotifyGroupInfo
{
    public NotifyAddGroupMenberUserInfo()
    {
        super();
        this.setNotifyType(NotifyType.ADDGROUP_MEMBER_USER);
    }

    public NotifyAddGroupMenberUserInfo(NotifyInfo n)
    {
        super(n);
        this.setNotifyType(NotifyType.ADDGROUP_MEMBER_USER);
    }
}
