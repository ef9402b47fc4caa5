package com.belritia.arrow.core.httprequest.result;

import com.belritia.arrow.core.message.MessageFormat;

import java.io.Serializable;

/**
 * One chat record of a history reply (single chat or group; the group's record adds its groupId).
 */
public class HistoryRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * server message id
     */
    private long messageId;
    /**
     * sender
     */
    private int sourceId;
    /**
     * ms
     */
    private long sendTime;
    private String messageContent;
    /**
     * MessageFormat wire code (as on TCP: 1 text, 2 image, 3 audio ...)
     */
    private short messageFormat;

    public long getMessageId() {
        return messageId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public MessageFormat getMessageFormat() {
        return MessageFormat.valueOf(messageFormat);
    }
}
