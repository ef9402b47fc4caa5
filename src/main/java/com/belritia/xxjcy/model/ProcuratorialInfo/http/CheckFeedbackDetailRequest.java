package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * One feedback (command PROFEEDBACKDETAIL); infoId is the feedback id (proFeedbackId of the
 * detail, or infoId of the feedback list).
 */
public class CheckFeedbackDetailRequest extends RequestBase {
    private int infoId;

    public CheckFeedbackDetailRequest(Context context) {
        super(context);
        setCommand("PROFEEDBACKDETAIL");
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }
}
