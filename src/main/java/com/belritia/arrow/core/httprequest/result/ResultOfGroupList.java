/*
 * Result bean for the call that lists one's own groups; it adds no fields to BaseResBean.
 */
package com.belritia.arrow.core.httprequest.result;

/**
 * 获取自己的群或讨论组或聊天室列表的返回
 */
public class ResultOfGroupList extends BaseResBean {

    private static final long serialVersionUID = 1L;
}
