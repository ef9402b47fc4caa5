/*
 * Describes a DELETE_FRIENDS request whose appId comes from ArrowIMConfig at construction and
 * whose friendIds string is supplied by the caller.
 */
package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseRequest;

public class DeleteFriendHttpRequest extends BaseRequest {
    public DeleteFriendHttpRequest(Context context) {
        super(context);
        setCommand("DELETE_FRIENDS");
        setAppId(new ArrowIMConfig(context).getAppId());

    }

    private int appId;
    /**
     * Held as a single String that this class neither splits nor checks; it stays null if never
     * set.
     */
    private String friendIds;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getFriendIds() {
        return friendIds;
    }

    public void setFriendIds(String friendIds) {
        this.friendIds = friendIds;
    }
}
