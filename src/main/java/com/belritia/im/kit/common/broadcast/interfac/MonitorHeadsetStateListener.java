/*
 * Two no-argument callbacks, one for headset removal and one for headset insertion.
 */
package com.belritia.im.kit.common.broadcast.interfac;

public interface MonitorHeadsetStateListener extends BroadcastBaseListener {
    void onMonitorHeadsetExtractCallBack();
    void onMonitorHeadsetInsertCallBack();
}
