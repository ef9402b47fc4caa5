/*
 * ORMLite maps each annotated field to a column of table ReceivePush and fills the fields back in
 * when it reads rows. The row key id is produced by the database and has neither getter nor
 * setter, so callers match notices by requestId. currentUserId tells whose notice a row is.
 * noticeType, sourceId and noticeContent are stored as given, with no checks here.
 */
package com.belritia.im.kit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push notice received for the current account, kept in table ReceivePush; requestId identifies
 * the notice.
 */
@DatabaseTable(tableName = "ReceivePush")
public class ReceivePushDBInfo {
    /**
     * Left at 0 on a new object. ORMLite sets it when the row is created or read.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int currentUserId;
    @DatabaseField
    private long requestId;
    @DatabaseField
    private short noticeType;
    @DatabaseField
    private int sourceId;
    @DatabaseField
    private String noticeContent;
    @DatabaseField
    private long noticeTime;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows.
     */
    public ReceivePushDBInfo() {
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public short getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(short noticeType) {
        this.noticeType = noticeType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }
}
