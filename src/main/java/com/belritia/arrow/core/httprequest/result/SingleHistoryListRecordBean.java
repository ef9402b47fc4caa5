/*
 * Models the single-chat history reply: a list of records, each a HistoryRecordBean with nothing
 * added, on top of BaseResBean.
 */
package com.belritia.arrow.core.httprequest.result;

import java.util.ArrayList;

/**
 * 单聊历史聊天记录的返回
 */
public class SingleHistoryListRecordBean extends BaseResBean {

    private static final long serialVersionUID = 1L;
    /**
     * This class has no setter for the list, which defaults to null when not assigned.
     */
    private ArrayList<SingleHistoryRecordBean> messageList;

    public ArrayList<SingleHistoryRecordBean> getMessageList() {
        return messageList;
    }

    /**
     * 一条聊天记录
     */
    public static class SingleHistoryRecordBean extends HistoryRecordBean {

        private static final long serialVersionUID = 1L;
    }
}
