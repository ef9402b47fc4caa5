/*
 * Builds the ON_GET_GROUP_HISTORY_RECORD HTTP request for one page of a group's past messages,
 * given by page number, page size and start time.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 获取群历史聊天记录
 */
public class GetGroupChatHistoryChatRecordRequest extends BaseGroupRequest {
    /**
     * pageNo and pageSize default to 0, and their setters accept any int.
     */
    private int pageNo;
    private int pageSize;
    /**
     * time (ms) of the oldest record already shown; 0 = from the newest
     */
    private long startTime;

    public GetGroupChatHistoryChatRecordRequest(Context context) {
        super(context);
        setCommand("ON_GET_GROUP_HISTORY_RECORD");
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
