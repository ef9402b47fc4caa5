package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * Removes feedback infoId from the user's feedback list (command DELETEPROFEEDBACK).
 */
public class DeleteCheckBackListRequest extends RequestBase {
    private int infoId;

    public DeleteCheckBackListRequest(Context context) {
        super(context);
        setCommand("DELETEPROFEEDBACK");
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }
}
