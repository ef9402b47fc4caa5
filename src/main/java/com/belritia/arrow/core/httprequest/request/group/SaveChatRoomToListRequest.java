/*
 * Prepares an ON_SAVE_GROUP_TO_LIST request with a group type set by the caller and an appId taken
 * from ArrowIMConfig in the constructor.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseRequest;

public class SaveChatRoomToListRequest extends BaseRequest {


    public SaveChatRoomToListRequest(Context context) {
        super(context);
        setCommand("ON_SAVE_GROUP_TO_LIST");
        ArrowIMConfig config = new ArrowIMConfig(context);
        appId = config.getAppId();

    }

    private int groupType;

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Declared after the constructor, but it has no initializer and field setup runs before the
     * constructor body, so the config value assigned there is kept.
     */
    private int appId;


    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }


}
