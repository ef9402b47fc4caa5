package com.belritia.arrow.core.httprequest.result;

import com.belritia.arrow.core.message.MessageFormat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单聊历史聊天记录的返回
 */
public class SingleHistoryListRecordBean extends BaseResBean {

    private static final long serialVersionUID = 1L;
    private ArrayList<SingleHistoryRecordBean> messageList;

    public ArrayList<SingleHistoryRecordBean> getMessageList() {
        return messageList;
    }

    /**
     * 一条聊天记录
     */
    public static class SingleHistoryRecordBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * server message id
         */
        private long messageId;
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
