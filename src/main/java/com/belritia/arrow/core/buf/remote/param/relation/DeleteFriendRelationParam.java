/*
 * Carries the arguments of one database command. The constructor passes deleteFriendRelation to
 * DBParamBase, fixing the command per instance. Both ids default to 0 until set.
 */
package com.belritia.arrow.core.buf.remote.param.relation;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Removes friendId from currentUserId's friends.
 */
public class DeleteFriendRelationParam extends DBParamBase {
    private int currentUserId;
    private int friendId;

    public DeleteFriendRelationParam() {
        super(DBOperatCommand.deleteFriendRelation);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }
}
