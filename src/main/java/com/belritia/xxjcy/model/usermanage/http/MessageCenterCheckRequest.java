package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Review of application messageId (command MESSAGECENTERCHECK): messageStatus 2 approves, 3
 * refuses with content as the reason (empty on approval). targetId is the applicant.
 */
public class MessageCenterCheckRequest extends RequestBase {
    private int messageId;
    private int messageStatus;
    private String content;
    private int targetId;

    public MessageCenterCheckRequest(Context ctx) {
        super(ctx);
        this.setCommand("MESSAGECENTERCHECK");
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
