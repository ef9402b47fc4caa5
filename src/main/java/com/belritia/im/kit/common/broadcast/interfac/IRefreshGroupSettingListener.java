/*
 * No-argument signal telling the group settings screen to reload its data.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 通知刷新群设置界面
 */

public interface IRefreshGroupSettingListener extends BroadcastBaseListener {
    void onRefreshGroupSettingCallback();
}
