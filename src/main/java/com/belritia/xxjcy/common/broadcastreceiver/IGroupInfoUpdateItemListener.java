/*
 * Callback that RefreshReceiver invokes with the new group name or introduction from an
 * item-update broadcast.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

public interface IGroupInfoUpdateItemListener {

    void onGroupNameUpdateCallBack(String name);

    void onGroupIntroduceUpdateCallBack(String introduce);

}
