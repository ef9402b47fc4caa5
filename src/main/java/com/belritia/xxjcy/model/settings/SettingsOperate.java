/*
 * Saves the new-message sound switch as a shared-preference boolean under NOTIFY_SOUND_SETTING.
 */
package com.belritia.xxjcy.model.settings;

import android.content.Context;

import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;

/**
 * 设置类操作
 *
 */
public class SettingsOperate {
    public static final String NOTIFY_SOUND_SETTING = "notify_sound_setting"; //新消息通知

    /**
     * 存储设置的数据
     * @param context
     * @param b  新消息通知声音开关
     */
    public static void saveSettingData(final Context context, final boolean b) {
        // With a null context the call writes nothing and simply returns.
        if (context != null) {
            ArrowIMSharePrefUtil.saveBoolean(context, NOTIFY_SOUND_SETTING, b);
        }
    }
}
