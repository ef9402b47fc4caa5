/*
 * Builds the GET_SINGLE_HISTORY_RECORD HTTP request; unlike the group history request, it carries
 * only the other user's id and no paging fields.
 */
package com.belritia.arrow.core.httprequest.request.user;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

/**
 * 获取单聊历史聊天记录
 */
public class GetSingleChatHistoryChatRecordRequest extends BaseRequest {
    /**
     * the other user of the chat
     */
    private int targetId;

    public GetSingleChatHistoryChatRecordRequest(Context context) {
        super(context);
        setCommand("GET_SINGLE_HISTORY_RECORD");
    }

    public int getTargetId() {
        return targetId;
    }

    /**
     * targetId stays 0 until this runs.
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
