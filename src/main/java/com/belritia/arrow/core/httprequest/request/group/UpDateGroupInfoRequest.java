/*
 * Builds the ON_UPDATE_GROUP_INFO HTTP request carrying the group's new name, icon, introduction
 * and needManagerPower flag; each field has both a getter and a setter.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 修改群信息
 */
public class UpDateGroupInfoRequest extends BaseGroupRequest {
    /**
     * Text fields that are never set stay null.
     */
    private String groupName;
    /**
     * an http URL, or a local file path that is uploaded first and replaced by its URL
     */
    private String groupIcon;
    private String groupIntroduce;
    /**
     * 0 or 1; GroupInterfaceProcessor refuses other values
     */
    private int needManagerPower;

    public UpDateGroupInfoRequest(Context context) {
        super(context);
        setCommand("ON_UPDATE_GROUP_INFO");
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

    /**
     * The value is stored as given; whether it is a URL or a local path is settled later, not
     * here.
     */
    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupIntroduce() {
        return groupIntroduce;
    }

    public void setGroupIntroduce(String groupIntroduce) {
        this.groupIntroduce = groupIntroduce;
    }

    public int getNeedManagerPower() {
        return needManagerPower;
    }

    /**
     * The setter does no range check, so values other than 0 and 1 are kept here until they are
     * refused elsewhere.
     */
    public void setNeedManagerPower(int needManagerPower) {
        this.needManagerPower = needManagerPower;
    }
}
