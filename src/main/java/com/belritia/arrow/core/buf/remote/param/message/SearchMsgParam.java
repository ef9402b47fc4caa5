/*
 * Describes a message search under the searchMessage command: the searching user, a target id with
 * a group flag, a key, a MessageFormat and a page size. Each field is filled by its own setter
 * after construction, and any left unset keeps its Java default of 0, false or null.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.message.MessageFormat;

public class SearchMsgParam extends DBParamBase {

    private int currentUserId;
    private int targetId;
    /**
     * Null unless setKey is called.
     */
    private String key;
    private boolean isGroup;
    public SearchMsgParam() {
        super(DBOperatCommand.searchMessage);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Null unless setMessageFormat is called.
     */
    private MessageFormat messageFormat;

    public MessageFormat getMessageFormat() {
        return messageFormat;
    }

    public void setMessageFormat(MessageFormat messageFormat) {
        this.messageFormat = messageFormat;
    }
    /**
     * A long that stays 0 when not set.
     */
    private long pageSize;

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
