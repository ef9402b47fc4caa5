/*
 * No-argument signal telling the listener to reload the group chat list.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 通知更新群聊列表数据
 */

public interface IGroupListUpdateListener extends BroadcastBaseListener {
    void onGroupListUpdateCallBack();
}
