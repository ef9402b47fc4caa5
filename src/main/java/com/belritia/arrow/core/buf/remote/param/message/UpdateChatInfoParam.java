/*
 * Wraps a ChatInfo for the updateChatInfo command.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpdateChatInfoParam extends DBParamBase {
    private ChatInfo chatInfo;

    public UpdateChatInfoParam() {
        // The no-arg base constructor runs first and leaves Command null, then this sets it,
        // ending in the same state as passing the command to super.
        setCommand(DBOperatCommand.updateChatInfo);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
}
