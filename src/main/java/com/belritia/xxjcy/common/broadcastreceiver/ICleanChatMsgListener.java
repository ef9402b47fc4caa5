/*
 * Callback that RefreshReceiver invokes, with no data, when a clean-chat-record broadcast arrives.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

public interface ICleanChatMsgListener {
    void onCleanChatMsg();
}
