package com.belritia.arrow.core.httprequest.result;

/**
 * Handed (as Gson JSON) to the caller of a file message send once the file is uploaded:
 * {"messageId":long, "url":String}.
 */
public class UpLoadFileCallBackBean {
    /**
     * local chat message id
     */
    private long messageId;
    /**
     * full download URL of the uploaded file
     */
    private String url;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
