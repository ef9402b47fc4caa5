/*
 * Callback that RefreshReceiver invokes with the groupId extra of an invite-friend-to-group
 * broadcast.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

/**
 * 邀请好友加群监听器
 */

public interface IInviteFriend2GroupListener {
    void InviteFriend2GroupCallBack(int groupId);
}
