package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;

/**
 * Loads a page of chat records with one friend or group, starting at the record id startId.
 */
public class LoadMsgParam extends LoadMsgPageParam {
    private long startId;

    public LoadMsgParam() {
        super(DBOperatCommand.LoadMessage);
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }
}
