/*
 * No-argument callback fired when a chat's message history is cleared.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 清空聊天记录
 */

public interface ICleanChatMsgListener extends BroadcastBaseListener {
    void onCleanChatMsg();
}
