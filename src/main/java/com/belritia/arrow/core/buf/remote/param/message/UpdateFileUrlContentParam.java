/*
 * Carries the arguments of one database command. The constructor passes updateFileMessageContent
 * to DBParamBase. The record is identified by messageId, which defaults to 0 until set. The url
 * content defaults to null.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Sets the file url content of one chat record.
 */
public class UpdateFileUrlContentParam extends DBParamBase {
    private long messageId;
    private String fileUrlContent;

    public UpdateFileUrlContentParam() {
        super(DBOperatCommand.updateFileMessageContent);
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getFileUrlContent() {
        return fileUrlContent;
    }

    public void setFileUrlContent(String fileUrlContent) {
        this.fileUrlContent = fileUrlContent;
    }
}
