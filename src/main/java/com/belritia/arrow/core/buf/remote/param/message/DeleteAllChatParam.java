/*
 * Names one conversation to clear under the deleteAllChat command: the current user, a target id,
 * and whether the target is a group.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class DeleteAllChatParam extends DBParamBase {
    private int currentUserId;
    /**
     * Package-private, so classes in this package can read and write it without the accessors;
     * defaults to false.
     */
    boolean isGroup;
    public DeleteAllChatParam() {
        super(DBOperatCommand.deleteAllChat);
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    private int targetId;

    public int getTargetId() {
        return targetId;
    }

    /**
     * Sets targetId, which getTargetId returns; this class has no setTargetId.
     */
    public void setFriendId(int friendId) {
        this.targetId = friendId;
    }
}
