/*
 * Callback BackReceiver calls when a SETTING_TYPE broadcast arrives, without payload.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

public interface ISettingRefreshListener {
	void settingUpdateCompleted();
}
