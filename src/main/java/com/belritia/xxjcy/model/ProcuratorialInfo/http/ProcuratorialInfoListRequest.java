package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * One page of check messages (command PROINFOLIST). flowType 1 received, 2 sent; pageNo starts at
 * 0. The optional filters are sent only when set: proState (received: 0 all, 1 processed, 2
 * unprocessed, 3 fed back), complete (sent: 0 all, 1 done, 2 open), key (search text) and time
 * (search: 0 for all, else the current time in ms for the recent ones).
 */
public class ProcuratorialInfoListRequest extends RequestBase {
    private int flowType;
    private int pageNo;
    private int pageSize;
    private Integer proState;
    private Integer complete;
    private String key;
    private Long time;

    public ProcuratorialInfoListRequest(Context context) {
        super(context);
        setCommand("PROINFOLIST");
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProState(int proState) {
        this.proState = proState;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
