package com.belritia.arrow.core.httprequest.result;

import com.belritia.arrow.utils.http.BaseResult;

import java.io.Serializable;

/**
 * Base of the HTTP result beans: {"code":int, "errMsg":String, "responseTime":long} from BaseResult,
 * code 0 = success.
 */
public class BaseResBean extends BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public BaseResBean() {
    }
}
