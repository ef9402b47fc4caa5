/*
 * Asks for an unread message count for one user, using the loadUnReadMessageCountRequestParam
 * command set in its constructor.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadUnReadMsgCountParam extends DBParamBase {
    /**
     * Defaults to 0 when never set.
     */
    private int currentUserId;
    public LoadUnReadMsgCountParam() {
        super(DBOperatCommand.loadUnReadMessageCountRequestParam);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }
}
