/*
 * Wraps one GroupInfor from the SDK's group list and adds a checked flag that lives only in this
 * object. Id, name and icon are read through to the wrapped record on every call.
 */
package com.belritia.im.kit.model.group.choose;

import com.belritia.arrow.core.httprequest.result.GroupListBean;

/**
 * A group in a choose list, with its checked state.
 */
public class GroupChooseBean {
    private GroupListBean.GroupInfor groupInfor;
    /**
     * Starts false, so a new entry is unchecked.
     */
    private boolean isChecked;

    public GroupChooseBean(GroupListBean.GroupInfor groupInfor) {
        // groupInfor must not be null, because the getters read it without a check.
        this.groupInfor = groupInfor;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getGroupId() {
        return groupInfor.getGroupId();
    }

    public String getGroupName() {
        return groupInfor.getGroupName();
    }

    public String getGroupIcon() {
        return groupInfor.getGroupIcon();
    }
}
