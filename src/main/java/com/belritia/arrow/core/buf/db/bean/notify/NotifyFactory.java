/*
 * Turns generic NotifyInfo records into type-specific notification objects by switching on each
 * record's NotifyType. The list method passes every element through the single-record method and
 * keeps only the non-null results. Callers therefore always get a list, possibly empty, never
 * null. Types without a dedicated class pass through as the same object.
 */
package com.belritia.arrow.core.buf.db.bean.notify;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyDeleteFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyResoutOfAddfriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberUserInfo;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyFactory {
    /**
     * When ListUtils.isEmpty rejects the input, the result is a fresh empty list. Null elements
     * and records with a null type are dropped, because the single-record overload returns null
     * for them.
     */
    public static List<NotifyInfo> createNotify(List<NotifyInfo> notifyInfos) {
        List<NotifyInfo> list = new ArrayList<NotifyInfo>();
        if (!ListUtils.isEmpty(notifyInfos)) {
            for (NotifyInfo notifyInfo : notifyInfos) {
                NotifyInfo info = createNotify(notifyInfo);
                if (info != null) {
                    list.add(info);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Each recognized type wraps the original record in a matching class built from it, so the
     * returned object differs from the argument. For example, an ADDFRIEND record becomes a new
     * NotifyAddFriendInfo(notify).
     */
    public static NotifyInfo createNotify(NotifyInfo notify) {

        if (notify != null) {
            NotifyType notifyType = notify.getNotifyType();

            if (notifyType != null) {
                switch (notifyType) {
                    case ADDFRIEND:
                        return new NotifyAddFriendInfo(notify);
                    case RESOUTOF_ADDFRIEND:
                        return new NotifyResoutOfAddfriendInfo(notify);
                    case DELETE_FRIEND:
                        return new NotifyDeleteFriendInfo(notify);
                    case ADDGROUP_MEMBER_ADMIN:
                        return new NotifyAddGroupMenberAdminInfo(notify);
                    case ADDGROUP_MEMBER_USER:
                        return new NotifyAddGroupMenberUserInfo(notify);
                    case RESULTOF_ADDGROUP_MEMBER_ADMIN:
                        return new NotifyResultOfAddGroupMemberAdminInfo(notify);
                    case RESULTOF_ADDGROUP_MEMBER_USER:
                        return new NotifyResultOfAddGroupMemberUserInfo(notify);
                    case DELETE_GROUP:
                        return new NotifyDeleteGroupInfo(notify);
                    case DELETEGROUP_MEMBER_ADMIN:
                        return new NotifyDeleteGroupMemberAdminInfo(notify);
                    case DELETEGROUP_MEMBER_USER:
                        return new NotifyDeleteGroupMemberUserInfo(notify);
                    // Unlisted types return the argument itself rather than a wrapper, so later
                    // changes to the result also change the input record.
                    default:
                        return notify;
                }
            }
        }

        // Reached for a null record or a null type; the list overload then filters this null out.
        return null;
    }
}
