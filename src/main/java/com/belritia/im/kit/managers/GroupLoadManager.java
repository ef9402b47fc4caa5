/*
 * Eagerly created singleton that passes group lookups straight to GroupMemoryManager: a group's
 * details, its member list and its manager ids. ServiceNotBindException from that layer is not
 * caught here and reaches the caller.
 */
package com.belritia.im.kit.managers;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;

import java.util.List;

public class GroupLoadManager {

    private static GroupLoadManager instance = new GroupLoadManager();

    public static GroupLoadManager getInstance() {
        return instance;
    }

    public GroupDbInfo getGroupInfo(Context context, int groupId) throws ServiceNotBindException {

        return GroupMemoryManager.instance().loadGroupInfo(context, groupId);

    }

    /**
     * currentUserId is passed through alongside groupId, as the member and manager lookups take
     * both while the group-info lookup takes only groupId.
     */
    public List<UserDbInfo> getGroupMemberList(Context context, int currentUserId, int groupId) throws ServiceNotBindException {

        return GroupMemoryManager.instance().loadGroupMemberList(context, currentUserId, groupId);
    }

    public List<Integer> getGroupManagerIdList(Context context, int currentUserId, int groupId) throws ServiceNotBindException {

        return GroupMemoryManager.instance().loadGroupManagerIds(context, currentUserId, groupId);

    }

}
