/*
 * Callback that RefreshReceiver calls, without data, when the without-data refresh action arrives.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

/**
 * 不带数据刷新onReceive的回调接口
 */

public interface IRefreshWithoutDataListener {

    String INTERFACE_NAME = "IRefreshWithoutDataListener";
    String REFRESH_DATA = "refreshWithoutData";

    void refreshWithoutData();
}
