/*
 * Carries no data, so implementers must reload the session list themselves.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述
 * [消息会话列表]刷新数据&[我的组织通信录]选择聊天者返回操作
 *
 */

public interface IRefreshSessionListListener extends BroadcastBaseListener {
    void onRefreshSessionList();
}
