package com.belritia.xxjcy.model.settings.version;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Asks for the newest published version of the app identified by appKey (command
 * GETCURRENTVERSION); answered by CureentVersionResult.
 */
public class CureentVersionRequset extends RequestBase {
    private String appKey;

    public CureentVersionRequset(Context context, String appKey) {
        super(context);
        setCommand("GETCURRENTVERSION");
        this.appKey = appKey;
    }
}
