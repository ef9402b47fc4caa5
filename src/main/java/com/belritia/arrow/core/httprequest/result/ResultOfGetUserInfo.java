/*
 * Result bean for the user info call; it adds no fields to BaseResBean.
 */
package com.belritia.arrow.core.httprequest.result;

/**
 * 获取用户信息的返回
 */
public class ResultOfGetUserInfo extends BaseResBean {

    private static final long serialVersionUID = 1L;
}
