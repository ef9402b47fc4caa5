/*
 * Models a group history reply: a list of records, each a HistoryRecordBean plus the group id, on
 * top of the result fields of BaseResBean.
 */
package com.belritia.arrow.core.httprequest.result;

import java.util.ArrayList;

/**
 * 群历史聊天记录的返回
 */
public class GroupHistoryListRecordBean extends BaseResBean {

    private static final long serialVersionUID = 1L;
    private ArrayList<GroupHistoryRecordBean> messageList;

    public ArrayList<GroupHistoryRecordBean> getMessageList() {
        return messageList;
    }

    /**
     * 一条群聊天记录
     */
    public static class GroupHistoryRecordBean extends HistoryRecordBean {

        private static final long serialVersionUID = 1L;
        private int groupId;

        public int getGroupId() {
            return groupId;
        }
    }
}
