/*
 * Callbacks BackReceiver calls for friend-notify and group-notify broadcasts, without payload.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

public interface INotifyRefreshListener {
	void updateFriendNotify();
	void updateGroupNotify();
}
