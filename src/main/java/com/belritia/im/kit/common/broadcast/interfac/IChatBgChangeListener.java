/*
 * Chat background callbacks: one receives a list of chosen paths, the other is a bare notice with
 * no arguments.
 */
package com.belritia.im.kit.common.broadcast.interfac;

import java.util.List;

/**
 * 功能描述 聊天背景更改
 */

public interface IChatBgChangeListener extends BroadcastBaseListener {
    void onChatBgCallBack(List<String> paths);

    void onChatBgSetCallBack();
}
