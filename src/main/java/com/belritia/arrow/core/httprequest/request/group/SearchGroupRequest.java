/*
 * Sets up an ON_GET_GROUP_INFO request on top of BaseGroupRequest, adding an appId filled from
 * ArrowIMConfig and an isDisGroup int that the caller sets.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseGroupRequest;

public class SearchGroupRequest extends BaseGroupRequest {


    public SearchGroupRequest(Context context) {
        super(context);
        setCommand("ON_GET_GROUP_INFO");
        ArrowIMConfig config = new ArrowIMConfig(context);
        // Goes through this class's own setAppId, so the value lands in the appId field declared
        // below.
        setAppId(config.getAppId());

    }

    private int appId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    private int isDisGroup;

    public int getIsDisGroup() {
        return isDisGroup;
    }

    public void setIsDisGroup(int isDisGroup) {
        this.isDisGroup = isDisGroup;
    }


}
