/*
 * Two no-argument callbacks, one for reloading the friend list and one for friend remarks.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 通知更新好友列表
 */

public interface IFriendListUpdateListener extends BroadcastBaseListener {
    void onFriendListUpdateCallBack();

    void onFriendRemarkUpdateCallBack();
}
