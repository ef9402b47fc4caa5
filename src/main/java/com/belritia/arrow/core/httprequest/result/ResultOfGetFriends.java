/*
 * Models the friend list reply: on top of BaseResBean, it holds a list of FriendInfo entries, each
 * giving a friend's user id, name, icon, login name, remark name, a client-filled initial, and
 * otherId. Six of the seven FriendInfo fields have setters; datas and otherId can only be read
 * here.
 */
package com.belritia.arrow.core.httprequest.result;

import java.io.Serializable;
import java.util.List;

/**
 * 获取好友列表的返回: the friends arrive as a list under "datas".
 */
public class ResultOfGetFriends extends BaseResBean {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to null, not an empty list, when nothing assigns it.
     */
    private List<FriendInfo> datas;

    public List<FriendInfo> getDatas() {
        return datas;
    }

    /**
     * 好友信息
     */
    public static class FriendInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        private int userId;
        private String userName;
        private String userIcon;
        private String userLoginName;
        private String remarkName;
        /**
         * first letter of the name, used for sorting and section headers; filled on the client
         */
        private String initial;
        /**
         * otherId has only a getter, so nothing in this class can change it once it holds a value.
         */
        private int otherId;

        /**
         * This public no-argument constructor lets entries also be built and filled by hand.
         */
        public FriendInfo() {
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserLoginName() {
            return userLoginName;
        }

        public void setUserLoginName(String userLoginName) {
            this.userLoginName = userLoginName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public int getOtherId() {
            return otherId;
        }
    }
}
