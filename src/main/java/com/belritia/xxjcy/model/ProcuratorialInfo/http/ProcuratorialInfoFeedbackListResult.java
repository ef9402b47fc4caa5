package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

/**
 * Answer to PROFEEDBACKLIST; null or empty datas means no (more) rows.
 */
public class ProcuratorialInfoFeedbackListResult extends ResultBase {
    private List<ProcuratorialInfoFeedbackList> datas;

    public List<ProcuratorialInfoFeedbackList> getDatas() {
        return datas;
    }

    /**
     * One feedback: infoId is the feedback's id (for PROFEEDBACKDETAIL), title the check message's
     * title, person/unit/department the one who answered, time ms, infoState 1 unread.
     */
    public static class ProcuratorialInfoFeedbackList {
        private int infoId;
        private String title;
        private String person;
        private String unit;
        private String department;
        private long time;
        private int infoState;

        public int getInfoId() {
            return infoId;
        }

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

        public long getTime() {
            return time;
        }

        public int getInfoState() {
            return infoState;
        }
    }
}
