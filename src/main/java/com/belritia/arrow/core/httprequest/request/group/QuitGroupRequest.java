/*
 * Holds the fields of an ON_QUIT_GROUP_BY_OWN request on top of BaseGroupRequest: a new manager id
 * and a chat room cancel type. Both are plain ints that stay 0 unless the caller sets them.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

public class QuitGroupRequest extends BaseGroupRequest {
    public QuitGroupRequest(Context context) {
        super(context);
        setCommand("ON_QUIT_GROUP_BY_OWN");
    }

    private int newManagerId;

    public int getNewManagerId() {
        return newManagerId;
    }

    public void setNewManagerId(int newManagerId) {
        this.newManagerId = newManagerId;
    }

    private int chatRoomCreatorCancelType;

    public int getChatRoomCreatorCancelType() {
        return chatRoomCreatorCancelType;
    }

    public void setChatRoomCreatorCancelType(int chatRoomCreatorCancelType) {
        this.chatRoomCreatorCancelType = chatRoomCreatorCancelType;
    }
}
