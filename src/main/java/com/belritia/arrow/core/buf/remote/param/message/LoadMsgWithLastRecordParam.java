package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Loads a page of chat records with one friend or group, anchored on messageTime.
 * Kept apart from LoadMsgParam: DBParamFactory tests for LoadMsgParam first.
 */
public class LoadMsgWithLastRecordParam extends DBParamBase {
    private int userId;
    private int targetId;
    private String key;
    private long messageTime;
    private long pageSize;
    private boolean includeFirstRecord;
    private boolean group;

    public LoadMsgWithLastRecordParam() {
        super(DBOperatCommand.loadMessageWithLastRecord);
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

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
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
