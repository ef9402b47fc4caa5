/*
 * Request object carrying a target id and two token strings. The constructor tags it with the
 * "BINDTOKEN" command through RequestBase, and callers then fill the fields through the setters.
 */
package com.belritia.xxjcy.model.login.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class BindInfoRequest extends RequestBase {
    private int targetId;
    private String mobileToken;
    private String simToken;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getMobileToken() {
        return mobileToken;
    }

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    public String getSimToken() {
        return simToken;
    }

    public void setSimToken(String simToken) {
        this.simToken = simToken;
    }

    public BindInfoRequest(Context CTX) {
        super(CTX);
        // The command is fixed here, so callers only set the three fields.
        setCommand("BINDTOKEN");
    }
}
