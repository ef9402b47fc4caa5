package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * One page of the feedback received on the user's sent check messages (command PROFEEDBACKLIST).
 * pageNo starts at 0. key and time are sent by the search screen only (time 0 for all, else the
 * current time in ms for the recent ones).
 */
public class ProcuratorialInfoFeedbackListRequest extends RequestBase {
    private int pageNo;
    private int pageSize;
    private String key;
    private Long time;

    public ProcuratorialInfoFeedbackListRequest(Context context) {
        super(context);
        setCommand("PROFEEDBACKLIST");
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
