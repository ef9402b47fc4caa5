package com.belritia.xxjcy.model.usermanage.http;

import com.belritia.xxjcy.http.base.ResultBase;

/**
 * Answer to MESSAGECENTERDETAIL.
 */
public class MessageCenterDetailResult extends ResultBase {
    private MessageCenterDetail datas;

    public MessageCenterDetail getDatas() {
        return datas;
    }

    /**
     * The requested new values of applicant userId; an empty text (or gender 0) means that field
     * is not to be changed. messageStatus 1 waiting, 2 approved, 3 refused.
     */
    public static class MessageCenterDetail {
        private int userId;
        private String nickName;
        private int gender;
        private String mobile;
        private String tel;
        private String work;
        private int messageStatus;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTel() {
            return tel;
        }

        public String getWork() {
            return work;
        }

        public int getMessageStatus() {
            return messageStatus;
        }
    }
}
