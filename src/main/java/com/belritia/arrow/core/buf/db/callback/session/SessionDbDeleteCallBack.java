/*
 * Declares a callback type whose constructor hands the sessionDelete command to DbCallBackBase, so
 * every instance carries that fixed command.
 */
package com.belritia.arrow.core.buf.db.callback.session;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackCommand;

/**
 * 删除会话
 */
public class SessionDbDeleteCallBack extends  DbCallBackBase {
    public SessionDbDeleteCallBack() {
        super(DbCallBackCommand.sessionDelete);
    }
}
