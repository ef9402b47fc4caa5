/*
 * Hands a chosen CommonUserBean to the listener; unlike its neighbours, it does not extend
 * BroadcastBaseListener.
 */
package com.belritia.im.kit.common.broadcast.interfac;

import com.belritia.im.kit.model.user.CommonUserBean;

public interface IAtMessageListener {
    void sendAtMessage(CommonUserBean commonUserBean);
}
