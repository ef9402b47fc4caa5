/*
 * Callback BackReceiver invokes with the user from SEND_AT_MESSAGE_BK, possibly null.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

import com.belritia.im.kit.model.user.CommonUserBean;

public interface IAtMessageListener {
	void sendAtMessage(CommonUserBean commonUserBean);
}
