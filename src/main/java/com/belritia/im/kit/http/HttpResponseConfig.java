/*
 * Result codes for responses; FAIL and NEW_SUCCESS share the value 1, so a code of 1 matches both.
 */
package com.belritia.im.kit.http;

public class HttpResponseConfig {
    /**
     * 请求成功
     */
    public static final int SUCCESS = 0;
    /**
     * 请求失败
     */
    public static final int FAIL = 1;

    /**
     * 请求成功
     */
    public static final int NEW_SUCCESS = 1;
}
