/*
 * Collects the fields of an ADD_FRIEND request: the target friendId, a content string and a
 * pushContent string, plus an appId that the constructor reads from ArrowIMConfig. Callers fill in
 * the rest through the setters.
 */
package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseRequest;

public class AddFriendHttpRequest extends BaseRequest {
    private int appId;
    private int friendId;
    private String content;
    /**
     * Stays null unless setPushContent is called; nothing here copies content into it.
     */
    private String pushContent;

    public AddFriendHttpRequest(Context context) {
        super(context);
        setCommand("ADD_FRIEND");
        // Runs after super(context) and setCommand, so a setAppId call made after construction
        // overrides the configured id.
        setAppId(new ArrowIMConfig(context).getAppId());

    }

    public String getPushContent() {
        return pushContent;
    }
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
