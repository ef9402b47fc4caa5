/*
 * Builds the ON_GET_GROUP_MEMBER_INFO HTTP request for a group's info and member list, stamped
 * with the configured app id.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 获取群信息(群成员列表)
 */
public class GetGroupInfoHttpRequest extends BaseGroupRequest {
    private int appId;

    /**
     * appId is read from ArrowIMConfig at construction; setAppId can replace it.
     */
    public GetGroupInfoHttpRequest(Context context) {
        super(context);
        setCommand("ON_GET_GROUP_MEMBER_INFO");
        setAppId(new ArrowIMConfig(context).getAppId());
    }

    /**
     * Replaces the app id read in the constructor; this class has no getter for it.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }
}
