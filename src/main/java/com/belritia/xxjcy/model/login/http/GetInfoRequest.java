package com.belritia.xxjcy.model.login.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Looks up the nickname and head image of the account whose login mobile is mobile (command
 * MOBILEINFO_QUERY); the login screen shows them while the user types.
 */
public class GetInfoRequest extends RequestBase {
    private String mobile;

    public GetInfoRequest(Context context) {
        super(context);
        setCommand("MOBILEINFO_QUERY");
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
