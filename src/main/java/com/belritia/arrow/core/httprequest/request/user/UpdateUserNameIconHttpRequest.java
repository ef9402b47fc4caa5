package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 修改用户名和头像
 */
public class UpdateUserNameIconHttpRequest extends BaseRequest {
    private String userName;
    /**
     * an http URL, or a local image path that is uploaded first and replaced by its URL
     */
    private String userIcon;

    public UpdateUserNameIconHttpRequest(Context context) {
        super(context);
        setCommand("UPDATE_USER_NAME_ICON");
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
