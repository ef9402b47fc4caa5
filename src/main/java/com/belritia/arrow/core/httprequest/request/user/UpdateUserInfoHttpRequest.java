package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 修改用户资料
 */
public class UpdateUserInfoHttpRequest extends BaseRequest {
    private String userName;
    /**
     * an http URL, or a local image path that is uploaded first and replaced by its URL
     */
    private String userIcon;

    public UpdateUserInfoHttpRequest(Context context) {
        super(context);
        setCommand("UPDATE_USER_INFO");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
