/*
 * Serializable holder for the common part of a server reply: a result code, an error message and
 * the server's response time.
 */
package com.belritia.im.kit.http;

import java.io.Serializable;

public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    /**
     * Exposed through getErrorMessage and setErrorMessage, so tools that read bean properties see
     * errorMessage while field-based ones see errorMsg.
     */
    private String errorMsg;
    private long responseTime;// 服务器响应时间

    public int getCode() {
        return code;
    }

    public void setCode(int Code) {
        this.code = Code;
    }


    public String getErrorMessage() {
        return errorMsg;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMsg = errorMessage;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

}
