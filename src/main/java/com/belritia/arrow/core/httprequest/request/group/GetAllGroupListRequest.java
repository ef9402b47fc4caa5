/*
 * Builds the ON_GET_ALL_GROUP_LIST HTTP request, whose group type selects which kind of group is
 * listed.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 获取所有群，聊天室，讨论组
 */
public class GetAllGroupListRequest extends BaseRequest {
    /**
     * 1 讨论组, 2 群, 3 聊天室
     */
    private int groupType;

    public GetAllGroupListRequest(Context context) {
        super(context);
        setCommand("ON_GET_ALL_GROUP_LIST");
    }

    /**
     * Unless this is called, groupType stays 0, which is not one of the listed codes.
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
