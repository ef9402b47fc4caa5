/*
 * Response for the list request: the ResultBase fields plus datas, the rows of one page. Each row
 * is an inner ProcuratorialListInfo; CheckListSearchAct keys its merges on infoId, sorts on time
 * then infoId, and binds title, returnType, time and infoState to its list items.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

public class ProcuratorialInfoListResult extends ResultBase {
    private List<ProcuratorialListInfo> datas;

    public List<ProcuratorialListInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<ProcuratorialListInfo> datas) {
        this.datas = datas;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * ProcuratorialInfoListResult.
     */
    public class ProcuratorialListInfo {
        private String infoIcon;
        /**
         * Unique key when pages are merged; a repeat id replaces the older row.
         */
        private int infoId;
        /**
         * 1 shows the red marker in search rows and is passed on as check_detail_is_read.
         */
        private int infoState;
        private int returnType;
        /**
         * Handed to new Date(long), so it is read as epoch milliseconds.
         */
        private long time;
        private String title;
        private String userName;
        private int isFinish;

        public int getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getInfoIcon() {
            return infoIcon;
        }

        public void setInfoIcon(String infoIcon) {
            this.infoIcon = infoIcon;
        }

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public int getInfoState() {
            return infoState;
        }

        public void setInfoState(int infoState) {
            this.infoState = infoState;
        }

        public int getReturnType() {
            return returnType;
        }

        public void setReturnType(int returnType) {
            this.returnType = returnType;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
