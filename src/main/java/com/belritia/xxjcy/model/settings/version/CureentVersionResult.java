/*
 * Holds the Version record the server returns for the app; versionInfo has only a getter.
 */
package com.belritia.xxjcy.model.settings.version;

import com.belritia.xxjcy.http.base.ResultBase;

/**
 * Answer to GETCURRENTVERSION.
 */
public class CureentVersionResult extends ResultBase {
    private Version versionInfo;

    public Version getVersionInfo() {
        return versionInfo;
    }
}
