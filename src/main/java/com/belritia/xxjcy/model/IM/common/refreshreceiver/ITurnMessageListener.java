/*
 * Callback BackReceiver calls with a non-null TurnSendBean from forward broadcasts.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

import com.belritia.im.kit.model.chat.TurnSendBean;

public interface ITurnMessageListener {
	void turnMessage(TurnSendBean turnSendBean);
}
