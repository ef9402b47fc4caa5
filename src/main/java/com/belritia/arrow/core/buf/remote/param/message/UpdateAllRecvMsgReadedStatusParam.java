/*
 * Names the received messages between a user and one target, with a flag for whether the target is
 * a group, for the upDateAllRecvMsgReadedStatus command, and carries a read flag.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpdateAllRecvMsgReadedStatusParam extends DBParamBase {
    private int currentUserId;
    private boolean isGroup;

    public UpdateAllRecvMsgReadedStatusParam() {
        super(DBOperatCommand.upDateAllRecvMsgReadedStatus);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Declared after its accessors; field order does not affect them.
     */
    private int targetId;
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    /**
     * Defaults to false, so a caller must call setReaded(true) to pass a true flag.
     */
    private boolean isReaded;
}
