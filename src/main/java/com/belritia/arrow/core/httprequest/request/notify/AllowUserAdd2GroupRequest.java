/*
 * Builds the ON_ALLOW_USER_ADD_GROUP HTTP request by which a group manager answers a join
 * application, naming the applicant, the manager, a message and the status code.
 */
package com.belritia.arrow.core.httprequest.request.notify;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * 管理员同意或拒绝某人加入群的申请
 */
public class AllowUserAdd2GroupRequest extends BaseGroupRequest {
    /**
     * the applicant
     */
    private int userId;
    /**
     * the manager who answers
     */
    private int managerId;
    private String content;
    /**
     * NotifyStatus value: 1 同意, 2 拒绝, 3 忽略
     */
    private int status;

    public AllowUserAdd2GroupRequest(Context context) {
        super(context);
        setCommand("ON_ALLOW_USER_ADD_GROUP");
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The value is stored without a check, and a status that is never set stays 0, outside the
     * listed codes. No field in this class has a getter.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
