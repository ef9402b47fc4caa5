package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * A user manager (userId) resets the password of user targetId (command RESETPWD).
 */
public class UserResetPwdRequest extends RequestBase {
    private int targetId;

    public UserResetPwdRequest(Context ctx) {
        super(ctx);
        this.setCommand("RESETPWD");
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
