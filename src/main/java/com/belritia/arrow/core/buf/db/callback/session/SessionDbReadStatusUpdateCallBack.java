/*
 * Declares a callback type whose constructor passes the sessionReadStatusUpDate command to
 * DbCallBackBase, so every instance is created with that one command.
 */
package com.belritia.arrow.core.buf.db.callback.session;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 更新会话的已读未读状态
 */
public class SessionDbReadStatusUpdateCallBack extends  DbCallBackBase {
    public SessionDbReadStatusUpdateCallBack() {
        super(DbCallBackCommand.sessionReadStatusUpDate);
    }
}
