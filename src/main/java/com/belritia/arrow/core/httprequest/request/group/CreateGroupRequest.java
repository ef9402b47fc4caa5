/*
 * Builds the ON_CREATE_GROUP HTTP request: the app id comes from ArrowIMConfig at construction,
 * and the caller sets the group's name, icon and kind code before the request goes out.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 创建群、讨论组或聊天室
 */
public class CreateGroupRequest extends BaseRequest {
    /**
     * This field defaults to the configured app id, not 0, because the constructor sets it.
     */
    private int appId;
    private String groupName;
    private String groupIcon;
    /**
     * 1 讨论组, 2 群, 3 聊天室 (GroupOperator sets it before sending)
     */
    private int isDisGroup;

    /**
     * appId is read from ArrowIMConfig at construction; setAppId can replace it.
     */
    public CreateGroupRequest(Context context) {
        super(context);
        setCommand("ON_CREATE_GROUP");
        setAppId(new ArrowIMConfig(context).getAppId());
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public int getIsDisGroup() {
        return isDisGroup;
    }

    public void setIsDisGroup(int isDisGroup) {
        // There is no range check, so any int is stored, though only 1, 2 and 3 have a listed
        // meaning.
        this.isDisGroup = isDisGroup;
    }
}
