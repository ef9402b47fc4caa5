package com.belritia.arrow.core.client;

public enum BindServiceStatus
{
    // 绑定中
    BINDING,
    
    // 已经绑定
    BINDED,

    // 未绑定
    UNBIND
}
