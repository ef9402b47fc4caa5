/*
 * Carries the arguments of one database command. The constructor passes LoadGroupMemberInfoList to
 * DBParamBase, fixing the command per instance. Both ids default to 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads the member user infos of one group.
 */
public class LoadGroupMemberInfoListParam extends DBParamBase {
    private int currentUserId;
    private int groupId;

    public LoadGroupMemberInfoListParam() {
        super(DBOperatCommand.LoadGroupMemberInfoList);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
