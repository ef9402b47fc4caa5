/*
 * Request that carries the "DELETEPRO" command, set in the constructor, plus a flow type and an
 * item id, so callers only need to set flowType and proId.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class DeleteCheckListRequest extends RequestBase {
    private int flowType;
    private int proId;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public DeleteCheckListRequest(Context context) {
        super(context);
        setCommand("DELETEPRO");
    }
}
