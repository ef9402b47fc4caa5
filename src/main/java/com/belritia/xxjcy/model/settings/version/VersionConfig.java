package com.belritia.xxjcy.model.settings.version;

import com.belritia.xxjcy.common.SystemConfig;

/**
 * Where the settings screen asks for the current app version: the business server, command
 * GETCURRENTVERSION.
 */
public class VersionConfig {

    public static String url = SystemConfig.instance().getJishouUrl();
}
