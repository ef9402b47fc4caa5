/*
 * Builds the ON_DELETE_GROUP_MEMBER HTTP request on top of BaseGroupRequest, adding the ids of the
 * members to remove.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

import java.util.List;

/**
 * 移除群成员
 */
public class DeleteGroupMemberHttpRequest extends BaseGroupRequest {
    /**
     * ids of the members to remove
     */
    private List<Integer> users;

    public DeleteGroupMemberHttpRequest(Context context) {
        super(context);
        setCommand("ON_DELETE_GROUP_MEMBER");
    }

    /**
     * Stores the caller's list itself; this class has no getter for it.
     */
    public void setUsers(List<Integer> users) {
        this.users = users;
    }
}
