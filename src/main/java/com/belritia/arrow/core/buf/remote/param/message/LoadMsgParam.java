package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads a page of chat records with one friend or group, starting at the record id startId.
 */
public class LoadMsgParam extends DBParamBase {
    private int userId;
    private int targetId;
    private String key;
    private long startId;
    private long pageSize;
    private boolean includeFirstRecord;
    private boolean group;

    public LoadMsgParam() {
        super(DBOperatCommand.LoadMessage);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setFriendId(int targetId) {
        this.targetId = targetId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isIncludeFirstRecord() {
        return includeFirstRecord;
    }

    public void setIncludeFirstRecord(boolean includeFirstRecord) {
        this.includeFirstRecord = includeFirstRecord;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
