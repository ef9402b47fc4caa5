/*
 * Declares the contract for an object that carries a GroupDbInfo row and exposes its group id,
 * name and icon through its own getters and setters.
 */
package com.belritia.arrow.core.buf.db.bean.interfac;

import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;

public interface GroupDbInfoListener {
    public void setGroupDbInfo(GroupDbInfo groupDbInfo);

    public GroupDbInfo getGroupDbInfo();

    public int getGroupId();

    public void setGroupId(int groupId);

    public String getGroupIcon();

    public void setGroupIcon(String groupIcon);

    public String getGroupName();

    public void setGroupName(String groupName);
}
