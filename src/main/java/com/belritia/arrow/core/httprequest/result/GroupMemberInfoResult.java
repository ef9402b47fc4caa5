package com.belritia.arrow.core.httprequest.result;

import java.io.Serializable;

/**
 * One member in ResultOfGetGroupMemberBean.members.
 */
public class GroupMemberInfoResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private int userId;
    /**
     * above 0 = manager
     */
    private int role;
    /**
     * the member's remark name inside the group
     */
    private String remarkName;

    public int getUserId() {
        return userId;
    }

    public int getRole() {
        return role;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
