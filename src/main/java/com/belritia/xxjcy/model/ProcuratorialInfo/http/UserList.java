package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import java.util.List;

/**
 * A receiver of a sent check message. For those who answered, proFeedbackId is their feedback,
 * time its date (ms), content its text and files its attachments.
 */
public class UserList {
    private int userId;
    private String userName;
    private int proFeedbackId;
    private long time;
    private String content;
    private List<sendFile> files;
    /**
     * Screen state only: whether the row shows the whole feedback text.
     */
    private transient boolean all;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getProFeedbackId() {
        return proFeedbackId;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<sendFile> getFiles() {
        return files;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }
}
