/*
 * Carries only the current user id for the deleteAllChatDb command, with no target or group flag.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class DeleteAllChatDbParam extends DBParamBase {
    /**
     * Defaults to 0 until setCurrentUserId is called.
     */
    private int currentUserId;
    public DeleteAllChatDbParam() {
        super(DBOperatCommand.deleteAllChatDb);
    }
    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }
}
