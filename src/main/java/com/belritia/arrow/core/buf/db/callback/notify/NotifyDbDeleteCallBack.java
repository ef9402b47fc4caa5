/*
 * Declares a callback type whose constructor hands the notifyDelete command to DbCallBackBase, so
 * every instance carries that fixed command.
 */
package com.belritia.arrow.core.buf.db.callback.notify;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 删除通告
 */
public class NotifyDbDeleteCallBack extends DbCallBackBase {
    public NotifyDbDeleteCallBack() {
        super(DbCallBackCommand.notifyDelete);
    }
}
