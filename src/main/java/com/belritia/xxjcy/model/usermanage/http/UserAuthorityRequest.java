/*
 * Request holding a target id, a chat id and an option for a RequestBase whose command the
 * constructor fixes to "UPDATEAUTHORITY". The three fields are plain properties, and each stays 0
 * until its setter is called.
 */
package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class UserAuthorityRequest extends RequestBase {
    private int targetId;
    private int chatId;
    private int option;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public UserAuthorityRequest(Context ctx) {
        super(ctx);
        this.setCommand("UPDATEAUTHORITY");
    }
}
