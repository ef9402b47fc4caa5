package com.belritia.xxjcy.model.login.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Login to the business server (command LOGIN). password is the MD5 of the typed password and
 * goes out in its own "password" field; the envelope's requestPassword and token still come from
 * the stored IM password, which is empty before the first login. mobileToken is the device IMEI
 * and simToken the SIM serial, used for the device binding check.
 */
public class LoginJSRequest extends RequestBase {
    private String loginName;
    private String password;
    private String mobileToken;
    private String simToken;

    public LoginJSRequest(Context context) {
        super(context);
        setCommand("LOGIN");
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    public void setSimToken(String simToken) {
        this.simToken = simToken;
    }
}
