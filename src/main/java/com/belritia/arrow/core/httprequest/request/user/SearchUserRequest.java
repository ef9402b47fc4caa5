/*
 * Builds the SEARCH_USERS HTTP request; it declares no fields of its own.
 */
package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 搜索用户
 */
public class SearchUserRequest extends BaseRequest {

    public SearchUserRequest(Context context) {
        super(context);
        setCommand("SEARCH_USERS");
    }
}
