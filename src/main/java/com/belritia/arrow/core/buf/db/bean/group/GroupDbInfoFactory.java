/*
 * Converts a received group record into a GroupDbInfo table row bound to the given owner.
 */
package com.belritia.arrow.core.buf.db.bean.group;

import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;

public class GroupDbInfoFactory {

    /**
     * Returns null for a null groupInfo. Otherwise it copies the group id, name and icon and
     * leaves groupType and shield at 0.
     */
    public static GroupDbInfo createGroupDbInfo(int currentUserId, ReceiveGroupInfoRequest.GroupInfo groupInfo) {
        GroupDbInfo groupDbInfo = null;
        if (groupInfo == null) {
            groupDbInfo = null;
        } else {
            groupDbInfo = new GroupDbInfo();
            groupDbInfo.setCurrentUserId(currentUserId);
            groupDbInfo.setGroupId(groupInfo.getGroupId());
            groupDbInfo.setGroupName(groupInfo.getGroupName());
            groupDbInfo.setGroupIcon(groupInfo.getGroupIcon());
        }
        return groupDbInfo;
    }
}
