/*
 * Result bean for the older group list call; the outer class adds no fields to BaseResBean, and
 * GroupInfor holds one group's id, name and icon, each with a getter and a setter.
 */
package com.belritia.arrow.core.httprequest.result;

import java.io.Serializable;

/**
 * 获取群或讨论组或聊天室列表(旧接口)的返回
 */
public class GroupListBean extends BaseResBean {

    private static final long serialVersionUID = 1L;

    /**
     * 群的基本信息
     */
    public static class GroupInfor implements Serializable {

        private static final long serialVersionUID = 1L;
        private int groupId;
        private String groupName;
        private String groupIcon;

        /**
         * This public no-argument constructor lets an entry be built and then filled through the
         * setters; name and icon stay null and groupId stays 0 until set.
         */
        public GroupInfor() {
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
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
    }
}
