/*
 * Builds the ALLOW_ADD_FRIEND HTTP request that answers a friend request: who asked, a message,
 * and the answer status code.
 */
package com.belritia.arrow.core.httprequest.request.notify;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 同意或拒绝某人添加好友的申请
 */
public class AllowAddFriendRequest extends BaseRequest {
    /**
     * the user who asked to be friends
     */
    private int friendId;
    private String content;
    /**
     * NotifyStatus value: 1 同意, 2 拒绝, 3 忽略
     */
    private int status;

    public AllowAddFriendRequest(Context context) {
        super(context);
        setCommand("ALLOW_ADD_FRIEND");
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any int is stored without a check against the three listed codes, and a status that is never
     * set stays 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
