/*
 * Holds the two user ids that an updateFriendRelation database operation works on; the command is
 * fixed in the constructor and the ids are set afterwards.
 */
package com.belritia.arrow.core.buf.remote.param.relation;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Marks friendId as a friend of currentUserId.
 */
public class UpdateFriendRelationParam extends DBParamBase {
    private int currentUserId;
    private int friendId;

    public UpdateFriendRelationParam() {
        // Both ids default to 0, so set them before the parameter is used.
        super(DBOperatCommand.updateFriendRelation);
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
