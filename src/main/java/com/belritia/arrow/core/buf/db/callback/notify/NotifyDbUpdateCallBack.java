/*
 * Declares a callback type whose constructor hands the notifyUpdate command to DbCallBackBase, so
 * every instance carries that fixed command.
 */
package com.belritia.arrow.core.buf.db.callback.notify;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 更新通告
 */
public class NotifyDbUpdateCallBack extends DbCallBackBase {
    public NotifyDbUpdateCallBack() {
        super(DbCallBackCommand.notifyUpdate);
    }
}
