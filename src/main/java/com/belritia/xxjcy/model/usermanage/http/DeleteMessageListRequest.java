package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Removes application messageId from the message center of userId (command DELETEMESSAGE).
 */
public class DeleteMessageListRequest extends RequestBase {
    private int messageId;

    public DeleteMessageListRequest(Context ctx) {
        super(ctx);
        this.setCommand("DELETEMESSAGE");
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
