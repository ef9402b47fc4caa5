/*
 * Passes a group's newly edited name or introduction text to the listener, one field per call.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 群组更新项监听
 */

public interface IGroupInfoUpdateItemListener extends BroadcastBaseListener {
    void onGroupNameUpdateCallBack(String newName);
    void onGroupIntroduceUpdateCallBack(String introduce);

}
