/*
 * Carries the arguments of one database command. The constructor passes LoadGroupUserRelation to
 * DBParamBase. It holds no current user id, only groupId and userId, both 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads the relation of one user to one group.
 */
public class LoadGroupUserRelationParam extends DBParamBase {
    private int groupId;
    private int userId;

    public LoadGroupUserRelationParam() {
        super(DBOperatCommand.LoadGroupUserRelation);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
