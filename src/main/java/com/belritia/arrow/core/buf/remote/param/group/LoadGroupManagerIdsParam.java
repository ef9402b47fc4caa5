/*
 * Carries the arguments of one database command. The constructor passes LoadGroupManagerIds to
 * DBParamBase, fixing the command per instance. Both ids default to 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads the manager user ids of one group.
 */
public class LoadGroupManagerIdsParam extends DBParamBase {
    private int currentUserId;
    private int groupId;

    public LoadGroupManagerIdsParam() {
        super(DBOperatCommand.LoadGroupManagerIds);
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
