package com.belritia.xxjcy.model.IM.record;

/**
 * 聊天记录的类型
 */
public enum ChatRecordType
{
    /**
     * 群聊
     */
    GROUP,

    /**
     * 单聊
     */
    SINGLE,

}
