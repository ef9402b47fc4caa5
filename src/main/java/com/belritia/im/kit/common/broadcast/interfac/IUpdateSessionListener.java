/*
 * Carries no data, so listeners must query session state again when it fires.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述
 * [发送]、[删除好友]、[退出群]刷新好友列表
 */

public interface IUpdateSessionListener extends BroadcastBaseListener {
    void onSessionUpdateFromChatCallBack();

}
