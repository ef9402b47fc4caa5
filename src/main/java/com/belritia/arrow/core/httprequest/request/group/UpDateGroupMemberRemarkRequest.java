/*
 * Builds the ON_UPDATE_GROUP_MEMBER_REMARK HTTP request; it adds no fields to what
 * BaseGroupRequest carries.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 修改群成员备注
 */
public class UpDateGroupMemberRemarkRequest extends BaseGroupRequest {

    public UpDateGroupMemberRemarkRequest(Context context) {
        super(context);
        setCommand("ON_UPDATE_GROUP_MEMBER_REMARK");
    }
}
