package com.belritia.xxjcy.model.usermanage.http;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

/**
 * Answer to MESSAGECENTERLIST.
 */
public class MessageCenterListResult extends ResultBase {
    private List<MessageCenterList> datas;

    public List<MessageCenterList> getDatas() {
        return datas;
    }

    /**
     * One application: userId and realName are the applicant's; isRead 1 unread / 2 read;
     * messageStatue 1 waiting for review, otherwise reviewed.
     */
    public static class MessageCenterList {
        private int messageId;
        private int userId;
        private String realName;
        private int isRead;
        private int messageStatue;

        public int getMessageId() {
            return messageId;
        }

        public int getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getMessageStatue() {
            return messageStatue;
        }
    }
}
