/*
 * Declares a callback type whose constructor passes the friendNotifyUpDate command to
 * DbCallBackBase, so every instance is built with that one command.
 */
package com.belritia.arrow.core.buf.db.callback.notify;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 修改好友通告
 *
 */
public class FriendDbNotifyUpdateCallBack extends DbCallBackBase {
    public FriendDbNotifyUpdateCallBack() {
        super(DbCallBackCommand.friendNotifyUpDate);
    }
}
