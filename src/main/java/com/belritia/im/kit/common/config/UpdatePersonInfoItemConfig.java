/*
 * A type key and content key pair for profile edits, with type codes 1 for nickname, 2 for age and
 * 5 for signature; codes 3 and 4 are not defined here.
 */
package com.belritia.im.kit.common.config;

/**
 * 功能描述 更新用户资料
 */

public class UpdatePersonInfoItemConfig {

    public static final String UPDATE_ITEM_INTENT_TYPE_KEY = "update_item_intent_type_key";
    public static final String UPDATE_ITEM_INTENT_CONTENT_KEY = "update_item_content_key";

    public static final int AGE_UPDATE = 2;
    public static final int NICK_NAME_UPDATE = 1;
    public static final int SIGNATURE_UPDATE = 5;
}
