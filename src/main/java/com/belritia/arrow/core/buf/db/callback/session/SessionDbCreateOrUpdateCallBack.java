/*
 * Declares a callback type whose constructor passes the sessionCreateOrUpDate command to
 * DbCallBackBase, so every instance is created with that one command.
 */
package com.belritia.arrow.core.buf.db.callback.session;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 创建或者更新会话
 */
public class SessionDbCreateOrUpdateCallBack extends DbCallBackBase {
    public SessionDbCreateOrUpdateCallBack() {
        super(DbCallBackCommand.sessionCreateOrUpDate);
    }
}
