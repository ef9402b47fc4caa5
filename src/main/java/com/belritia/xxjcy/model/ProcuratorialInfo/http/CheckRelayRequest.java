package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

import java.util.List;

/**
 * Forwards check message proId to the users targetIds (command RELAYPRO); the ids are business
 * user ids (GETMEMBERLIST userId).
 */
public class CheckRelayRequest extends RequestBase {
    private int proId;
    private List<Integer> targetIds;

    public CheckRelayRequest(Context context) {
        super(context);
        setCommand("RELAYPRO");
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public void setTargetIds(List<Integer> targetIds) {
        this.targetIds = targetIds;
    }
}
