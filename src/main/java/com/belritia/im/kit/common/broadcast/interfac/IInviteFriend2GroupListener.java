/*
 * Callback after inviting friends into a group, carrying only an integer type code.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 邀请好友加入群组
 */

public interface IInviteFriend2GroupListener extends BroadcastBaseListener {
    void InviteFriend2GroupCallBack(int type);
}
