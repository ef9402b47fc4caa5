package com.belritia.arrow.core.httprequest.result;

/**
 * 创建群的返回
 */
public class ResultOfCreateGroup extends BaseResBean {

    private static final long serialVersionUID = 1L;
    /**
     * id of the new group
     */
    private int groupId;

    public int getGroupId() {
        return groupId;
    }
}
