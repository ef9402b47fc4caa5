/*
 * Builds the HTTP request with command UPDATE_FRIEND_REMARK; it adds no fields to what BaseRequest
 * carries.
 */
package com.belritia.arrow.core.httprequest.request.friend;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 修改好友备注
 */
public class UpdateFriendRemarkRequest extends BaseRequest {

    public UpdateFriendRemarkRequest(Context context) {
        super(context);
        setCommand("UPDATE_FRIEND_REMARK");
    }
}
