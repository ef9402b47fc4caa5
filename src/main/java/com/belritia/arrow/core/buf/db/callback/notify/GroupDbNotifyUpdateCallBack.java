/*
 * Declares a callback type whose constructor passes the groupNotifyUpDate command to
 * DbCallBackBase, so every instance is built with that one command.
 */
package com.belritia.arrow.core.buf.db.callback.notify;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 修改群组通告
 */
public class GroupDbNotifyUpdateCallBack extends DbCallBackBase {
    public GroupDbNotifyUpdateCallBack() {
        super(DbCallBackCommand.groupNotifyUpDate);
    }
}
