/*
 * Carries the arguments of one database command. The constructor passes LoadGroupListInfo to
 * DBParamBase, fixing the command per instance. Both ints default to 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads currentUserId's groups of one groupType.
 */
public class LoadGroupListParam extends DBParamBase {
    private int currentUserId;
    private int groupType;

    public LoadGroupListParam() {
        super(DBOperatCommand.LoadGroupListInfo);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
