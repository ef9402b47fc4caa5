/*
 * Wraps one ChatInfo under the saveNetMessage command, mirroring SaveMsgParam except for the
 * command it names.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class SaveNetMsgParam extends DBParamBase {
    /**
     * Null until setChatInfo is called; held by reference.
     */
    private ChatInfo chatInfo;

    public SaveNetMsgParam() {
        super(DBOperatCommand.saveNetMessage);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
}
