/*
 * Carries the arguments of one database command. The constructor passes deleteGroupRelation to
 * DBParamBase, fixing the command per instance. Both ids default to 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.relation;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Removes all user relations of one group.
 */
public class DeleteGroupRelationParam extends DBParamBase {
    private int currentUserId;
    private int groupId;

    public DeleteGroupRelationParam() {
        super(DBOperatCommand.deleteGroupRelation);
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
