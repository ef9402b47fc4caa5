/*
 * Builds the ON_JOIN_GROUP HTTP request, which serves both to invite users and to apply to join,
 * told apart by requestType; the group kind goes in isDisGroup and the user ids in users.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

import java.util.List;

/**
 * 加入群(邀请成员或申请加入)
 */
public class JoinGroupRequest extends BaseGroupRequest {
    /**
     * content and users have setters only, while isDisGroup and requestType can also be read back.
     */
    private String content;
    /**
     * 1 讨论组, 2 群, 3 聊天室
     */
    private int isDisGroup;
    /**
     * 1 邀请, 2 申请 (same codes as AddGroupMemberRequest.requestType)
     */
    private int requestType;
    /**
     * ids of the users to add
     */
    private List<Integer> users;

    public JoinGroupRequest(Context context) {
        super(context);
        setCommand("ON_JOIN_GROUP");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsDisGroup() {
        return isDisGroup;
    }

    public void setIsDisGroup(int isDisGroup) {
        this.isDisGroup = isDisGroup;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setUsers(List<Integer> users) {
        this.users = users;
    }
}
