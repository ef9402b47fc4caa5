package com.belritia.arrow.core.httprequest.result;

import com.belritia.arrow.core.message.MessageFormat;

import java.io.Serializable;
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
    public static class GroupHistoryRecordBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * server message id
         */
        private long messageId;
        private int groupId;
        /**
         * sender
         */
        private int sourceId;
        /**
         * ms
         */
        private long sendTime;
        private String messageContent;
        /**
         * MessageFormat wire code (as on TCP: 1 text, 2 image, 3 audio ...)
         */
        private short messageFormat;

        public long getMessageId() {
            return messageId;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getSourceId() {
            return sourceId;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public MessageFormat getMessageFormat() {
            return MessageFormat.valueOf(messageFormat);
        }
    }
}
