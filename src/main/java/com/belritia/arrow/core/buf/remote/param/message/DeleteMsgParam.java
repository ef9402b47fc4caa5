/*
 * Identifies one message to delete for a user under the deleteMessages command.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class DeleteMsgParam extends DBParamBase {
    private int currentUserId;
    /**
     * Held as a long while user ids are int, so message ids beyond the int range fit.
     */
    private long messageId;
    public DeleteMsgParam() {
        super(DBOperatCommand.deleteMessages);
    }
    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
