package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;

/**
 * Loads a page of chat records with one friend or group, anchored on messageTime.
 * Kept apart from LoadMsgParam: DBParamFactory tests for LoadMsgParam first.
 */
public class LoadMsgWithLastRecordParam extends LoadMsgPageParam {
    private long messageTime;

    public LoadMsgWithLastRecordParam() {
        super(DBOperatCommand.loadMessageWithLastRecord);
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }
}
