/*
 * Chat screen callbacks: a plain refresh, and red-packet sending with its type, lucky flag, amount
 * and message.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 聊天界面更新数据
 */

public interface IRefreshChatActListener extends BroadcastBaseListener {
    void onRefreshChatCallback();
    void onSendRedPacket(int redPacketType, boolean isLucky, double money, String message);
}
