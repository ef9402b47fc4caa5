/*
 * Carries the arguments of one database command. The constructor passes DeleteGroupInfo to
 * DBParamBase, so every instance is tied to that command. Fields stay 0 and null until set.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

import java.util.List;

/**
 * Deletes the groups in groupIdList for currentUserId.
 */
public class DeleteGroupParam extends DBParamBase {
    private int currentUserId;
    private List<Integer> groupIdList;

    public DeleteGroupParam() {
        super(DBOperatCommand.DeleteGroupInfo);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public List<Integer> getGroupIdList() {
        return groupIdList;
    }

    /**
     * Stores the given list object as is, with no copy and no null check.
     */
    public void setGroupIdList(List<Integer> groupIdList) {
        this.groupIdList = groupIdList;
    }
}
