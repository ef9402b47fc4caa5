/*
 * Builds the SHIELD_FRIEND_MESSAGE HTTP request, naming a friend and whether to shield or unshield
 * their messages.
 */
package com.belritia.arrow.core.httprequest.request.shield;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 屏蔽或取消屏蔽好友的消息
 */
public class ShieldFriendRequest extends BaseRequest {
    private int friendId;
    /**
     * 1 屏蔽, 2 取消屏蔽
     */
    private int isShield;

    public ShieldFriendRequest(Context context) {
        super(context);
        setCommand("SHIELD_FRIEND_MESSAGE");
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    /**
     * Any int is stored; an unset isShield stays 0, which matches neither code.
     */
    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }
}
