package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import java.util.List;

/**
 * The reader's feedback on check message proId (command PROFEEDBACK). A null content is the
 * "no feedback" answer; files are the uploaded attachments.
 */
public class CheckInfoFeedbackRequest extends SendFilesRequest {
    private int proId;
    private String content;
    private List<sendFile> files;

    public CheckInfoFeedbackRequest(Context context) {
        super(context);
        setCommand("PROFEEDBACK");
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(List<sendFile> files) {
        this.files = files;
    }
}
