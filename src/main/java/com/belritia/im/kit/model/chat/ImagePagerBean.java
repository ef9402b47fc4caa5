package com.belritia.im.kit.model.chat;

/**
 * One picture of the picture pager: its URL or local path and, for chat pictures, the message it
 * belongs to. Passed between screens as Gson JSON.
 */
public class ImagePagerBean {
    private long messageId;
    /** true: single chat, false: group chat. */
    private boolean single;
    private String url;
    private int target;

    public ImagePagerBean() {
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
