/*
 * Pairs a type key with a content key for group edits, and defines type codes 1 for the name and 2
 * for the introduction.
 */
package com.belritia.im.kit.common.config;

/**
 * 功能描述 群组信息更新项配置
 */

public class UpdateGroupInfoItemConfig {

    public static final String UPDATE_GROUP_INFO_ITEM_INTENT_TYPE_KEY = "update_group_info_item_intent_type_key";
    public static final String UPDATE_GROUP_INFO_ITEM_INTENT_CONTENT_KEY = "update_group_info_item_intent_content_key";

    public static final int GROUP_NAME_UPDATE = 1;
    public static final int GROUP_INTRODUCE_UPDATE = 2;

}
