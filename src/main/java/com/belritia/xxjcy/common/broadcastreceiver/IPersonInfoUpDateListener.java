/*
 * Callback that RefreshReceiver invokes, with no data, on a person-info-update-result broadcast.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

public interface IPersonInfoUpDateListener {

    /**
     * 个人信息跟新回调接口
     */
    void onPersonInfoUpDateCallBack();
}
