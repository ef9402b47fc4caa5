/*
 * Carries the arguments of one database command. The constructor passes upDateRecvMsgDownStatus to
 * DBParamBase. messageId defaults to 0 and downLoaded to false until set.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Sets the downloaded flag of one received chat record.
 */
public class UpdateRecvMsgDownStatusParam extends DBParamBase {
    private long messageId;
    private boolean downLoaded;

    public UpdateRecvMsgDownStatusParam() {
        super(DBOperatCommand.upDateRecvMsgDownStatus);
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public boolean isDownLoaded() {
        return downLoaded;
    }

    public void setDownLoaded(boolean downLoaded) {
        this.downLoaded = downLoaded;
    }
}
