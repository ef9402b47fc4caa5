/*
 * Request that carries the "PROINFODETAIL" command, set in the constructor, plus the flow type and
 * infoId of the item to fetch, so callers only fill those two fields.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class ProcuratorialInfoDetailRequest extends RequestBase {
    private int flowType;
    private int infoId;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public ProcuratorialInfoDetailRequest(Context context) {
        super(context);
        setCommand("PROINFODETAIL");
    }
}
