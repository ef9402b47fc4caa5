/*
 * Builds a GET_FRIENDS request holding an appId taken from ArrowIMConfig in the constructor and an
 * otherId string the caller may set.
 */
package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseRequest;

public class GetFriendListRequest extends BaseRequest {
    public GetFriendListRequest(Context context) {
        super(context);
        setCommand("GET_FRIENDS");
        setAppId(new ArrowIMConfig(context).getAppId());

    }

    private int appId;
    /**
     * Kept as a String and left null when setOtherId is never called.
     */
    private String otherId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }
}
