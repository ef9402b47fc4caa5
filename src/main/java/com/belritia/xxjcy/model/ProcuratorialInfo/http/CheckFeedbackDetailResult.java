package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

/**
 * Answer to PROFEEDBACKDETAIL.
 */
public class CheckFeedbackDetailResult extends ResultBase {
    private FeedbackDetail data;

    public FeedbackDetail getData() {
        return data;
    }

    /**
     * title of the check message; person/unit/department and personId (user id) of the one who
     * answered; content and files of the answer.
     */
    public static class FeedbackDetail {
        private String title;
        private String person;
        private String unit;
        private String department;
        private String content;
        private int personId;
        private List<sendFile> files;

        public String getTitle() {
            return title;
        }

        public String getPerson() {
            return person;
        }

        public String getUnit() {
            return unit;
        }

        public String getDepartment() {
            return department;
        }

        public String getContent() {
            return content;
        }

        public int getPersonId() {
            return personId;
        }

        public List<sendFile> getFiles() {
            return files;
        }
    }
}
