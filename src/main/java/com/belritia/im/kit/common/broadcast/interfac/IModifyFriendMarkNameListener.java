/*
 * No-argument signal to refresh the friend remark names shown in a list.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 刷新好友列表中的备注名称
 *
 */

public interface IModifyFriendMarkNameListener extends BroadcastBaseListener {
    void onFriendMarkNameCallback();
}
