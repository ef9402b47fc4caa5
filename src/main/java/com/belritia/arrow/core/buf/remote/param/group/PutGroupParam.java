/*
 * Carries the arguments of one database command. The constructor passes PutGroupInfo to
 * DBParamBase, so each instance is tied to that command. All three ints default to 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Stores a group id and type for currentUserId.
 */
public class PutGroupParam extends DBParamBase {
    private int currentUserId;
    private int groupId;
    private int groupType;

    public PutGroupParam() {
        super(DBOperatCommand.PutGroupInfo);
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

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
