/*
 * Fixed page size: each chat history load asks for ten records.
 */
package com.belritia.im.kit.common.config;

/**
 * 功能描述 配置系统里面的固定数据接口
 */

public class ArrowIMSystemConfig {
    /**
     * 每次加载聊天记录的条数
     */
    public static int getChatRecordPageSize() {
        return 10;
    }
}
