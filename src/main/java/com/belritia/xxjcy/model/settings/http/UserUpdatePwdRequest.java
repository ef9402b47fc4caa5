package com.belritia.xxjcy.model.settings.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Password change of user userId (command UPDATEPWD). Both passwords are MD5 hex strings.
 */
public class UserUpdatePwdRequest extends RequestBase {
    private String oldPassword;
    private String newPassword;

    public UserUpdatePwdRequest(Context context) {
        super(context);
        setCommand("UPDATEPWD");
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
