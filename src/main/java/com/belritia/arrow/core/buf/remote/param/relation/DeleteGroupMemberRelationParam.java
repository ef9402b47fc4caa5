/*
 * Carries the arguments of one database command. The constructor passes deleteGroupMemberRelation
 * to DBParamBase, fixing the command per instance. The ids default to 0 and userIdList to null.
 */
package com.belritia.arrow.core.buf.remote.param.relation;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

import java.util.List;

/**
 * Removes the users in userIdList from one group.
 */
public class DeleteGroupMemberRelationParam extends DBParamBase {
    private int currentUserId;
    private int groupId;
    private List<Integer> userIdList;

    public DeleteGroupMemberRelationParam() {
        super(DBOperatCommand.deleteGroupMemberRelation);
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

    public List<Integer> getUserIdList() {
        return userIdList;
    }

    /**
     * Stores the caller's list object itself, with no copy and no null check.
     */
    public void setUserIdList(List<Integer> userIdList) {
        this.userIdList = userIdList;
    }
}
