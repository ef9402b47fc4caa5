/*
 * Holds the inputs of one LoadFriendInfo database operation: the id of the user who asks and the
 * id of the friend to look up.
 */
package com.belritia.arrow.core.buf.remote.param.relation;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads the user info of one friend.
 */
public class LoadFriendInfoParam extends DBParamBase {
    private int currentUserId;
    private int friendId;

    public LoadFriendInfoParam() {
        // The command is fixed at construction, and both ids stay 0 until their setters are
        // called.
        super(DBOperatCommand.LoadFriendInfo);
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
