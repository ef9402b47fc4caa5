/*
 * Builds the MESSAGECENTERDETAIL request: the constructor fixes the command, and setMessageId
 * picks the application whose details come back as a MessageCenterDetailResult.
 */
package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * The changes asked for in application messageId (command MESSAGECENTERDETAIL).
 */
public class MessageCenterDetailRequest extends RequestBase {
    private int messageId;

    public MessageCenterDetailRequest(Context ctx) {
        super(ctx);
        this.setCommand("MESSAGECENTERDETAIL");
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
