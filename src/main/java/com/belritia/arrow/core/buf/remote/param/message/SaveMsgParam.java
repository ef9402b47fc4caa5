/*
 * Wraps one ChatInfo to store under the saveMessage command; SaveNetMsgParam has the same shape
 * but names saveNetMessage.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class SaveMsgParam extends DBParamBase {
    /**
     * Null until setChatInfo is called; held by reference.
     */
    private ChatInfo chatInfo;

    public SaveMsgParam() {
        super(DBOperatCommand.saveMessage);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
}
