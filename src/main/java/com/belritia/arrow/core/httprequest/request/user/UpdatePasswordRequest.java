package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 修改密码
 */
public class UpdatePasswordRequest extends BaseRequest {
    /**
     * The new password, in the form ArrowIMConfig stores (MD5 of the plain text). It travels as
     * "password"; the inherited requestPassword still carries the current one, which the token is
     * built from. UserInterfaceProcessor saves getPassword() as the user's password on success.
     */
    private String password;

    public UpdatePasswordRequest(Context context) {
        super(context);
        setCommand("UPDATE_PASSWORD");
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }
}
