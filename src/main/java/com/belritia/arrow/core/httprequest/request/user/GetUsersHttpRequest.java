/*
 * Builds the GET_USER_INFO HTTP request for one user id, which stays 0 until setUserId is called.
 */
package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 获取用户信息
 */
public class GetUsersHttpRequest extends BaseRequest {
    private int userId;

    public GetUsersHttpRequest(Context context) {
        super(context);
        setCommand("GET_USER_INFO");
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
