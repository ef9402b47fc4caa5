/*
 * Response for the detail request: the ResultBase fields plus one ProcuratorialDetailInfo under
 * data.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import com.belritia.xxjcy.http.base.ResultBase;

public class ProcuratorialInfoDetailResult extends ResultBase {
    private ProcuratorialDetailInfo data;

    public ProcuratorialDetailInfo getData() {
        return data;
    }

    public void setData(ProcuratorialDetailInfo data) {
        this.data = data;
    }


}
