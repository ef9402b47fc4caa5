/*
 * No-argument signal asking the chat screen to refresh after a message broadcast.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述
 * <p>
 * [消息广播]通知聊天界面刷新数据
 *
 */

public interface IRefreshReplyChatActListener extends BroadcastBaseListener {
    void onRefreshReplyChatCallback();
}
