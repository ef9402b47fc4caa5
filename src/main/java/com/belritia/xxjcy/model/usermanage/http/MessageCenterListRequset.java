package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * One page of the profile-change applications a user manager (userId) has to review (command
 * MESSAGECENTERLIST). pageNo starts at 0.
 */
public class MessageCenterListRequset extends RequestBase {
    private int pageNo;
    private int pageSize;

    public MessageCenterListRequset(Context ctx) {
        super(ctx);
        this.setCommand("MESSAGECENTERLIST");
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
