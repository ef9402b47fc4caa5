package com.belritia.xxjcy.http.base;

import com.belritia.arrow.utils.http.BaseResult;

/**
 * Base of every result the business server (SystemConfig.jishouUrl) sends back. The fields come
 * from the SDK's BaseResult: code, errMsg and responseTime. Unlike the IM server, which answers
 * success with 0, this server answers success with code 1; any other code is an error code that
 * the screens check one by one (e.g. 4041 user exists, 3606 wrong department).
 */
public class ResultBase extends BaseResult {
}
