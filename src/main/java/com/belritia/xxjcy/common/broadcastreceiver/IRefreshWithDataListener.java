/*
 * Callback that RefreshReceiver calls on every broadcast it gets, with the Intent as the sole
 * param.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

/**
 * 带有数据刷新onReceive的回调接口
 */

public interface IRefreshWithDataListener {

    String INTERFACE_NAME = "IRefreshWithDataListener";
    String METHOD_NAME = "refreshWithData";

    void refreshWithData(Object... params);
}
