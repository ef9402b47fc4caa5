/*
 * Carries the nickname and head-image URL found for a login mobile; both have getters only and
 * stay null unless decoding fills them.
 */
package com.belritia.xxjcy.model.login.http;

import com.belritia.xxjcy.http.base.ResultBase;

/**
 * Answer to MOBILEINFO_QUERY.
 */
public class GetInfoResult extends ResultBase {
    private String nickName;
    private String userIcon;

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
