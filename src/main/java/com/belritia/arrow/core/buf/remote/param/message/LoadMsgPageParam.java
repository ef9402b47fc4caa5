/*
 * Holds the paging fields shared by the two message-page loads. The protected constructor lets
 * each subclass pass its own DBOperatCommand to DBParamBase, so the command is fixed by the
 * concrete type. The owner is userId, and the conversation is targetId, with group telling whether
 * that id is a group. Fields stay 0, false or null until set.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * What the two page loads of chat records with one friend or group share (LoadMsgParam from a
 * record id, LoadMsgWithLastRecordParam from a message time); each subclass adds its anchor.
 */
public abstract class LoadMsgPageParam extends DBParamBase {
    private int userId;
    private int targetId;
    private String key;
    private long pageSize;
    private boolean includeFirstRecord;
    private boolean group;

    /**
     * Protected, so only subclasses pick the command, and an instance cannot exist without one.
     */
    protected LoadMsgPageParam(DBOperatCommand command) {
        super(command);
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

    /**
     * Despite its name, this is the only setter for targetId, and it also takes a group id when
     * group is true.
     */
    public void setFriendId(int targetId) {
        this.targetId = targetId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getPageSize() {
        return pageSize;
    }

    /**
     * A long, so a size is not limited to int range on this side.
     */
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
