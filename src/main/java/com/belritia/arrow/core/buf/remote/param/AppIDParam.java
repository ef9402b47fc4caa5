/*
 * Carries an app id as a request parameter, with the command fixed to AppID by its no-arg
 * constructor.
 */
package com.belritia.arrow.core.buf.remote.param;

public class AppIDParam extends DBParamBase {
    private String appId;

    public AppIDParam(){
        super(DBOperatCommand.AppID);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
