/*
 * Carries no count, so implementers must recompute the red-dot state themselves.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述
 * [登陆成功][聊天结束]更新大红点的显示
 */

public interface IRefreshSessionRedPointListener extends BroadcastBaseListener {
    void onRefreshRedPoint();
}
