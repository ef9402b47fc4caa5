/*
 * Builds the ON_ALLOW_USER_INVITED_GROUP HTTP request by which an invited user answers, with a
 * message and a status code.
 */
package com.belritia.arrow.core.httprequest.request.notify;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 被邀请的用户同意或拒绝加入群
 */
public class AllowUserInvited2GroupRequest extends BaseGroupRequest {
    private String content;
    /**
     * NotifyStatus value: 1 同意, 2 拒绝, 3 忽略
     */
    private int status;

    public AllowUserInvited2GroupRequest(Context context) {
        super(context);
        setCommand("ON_ALLOW_USER_INVITED_GROUP");
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The value is stored without a check, and a status that is never set stays 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
