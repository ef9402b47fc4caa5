/*
 * Callback through which a chosen user is handed over to send an @-mention message.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

import com.belritia.im.kit.model.user.CommonUserBean;

public interface IAtMessageListener {

    // 发送@消息
    void sendAtMessage(CommonUserBean atUser);
}
