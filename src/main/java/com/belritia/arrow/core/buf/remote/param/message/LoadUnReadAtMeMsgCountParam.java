/*
 * Carries one user id for the getUnReadAtMeMessageCount command, set in its constructor.
 */
package com.belritia.arrow.core.buf.remote.param.message;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadUnReadAtMeMsgCountParam extends DBParamBase {

    /**
     * Package-private, unlike the private user id fields in the other params, and defaults to 0.
     */
    int userId;

    public LoadUnReadAtMeMsgCountParam() {
        super(DBOperatCommand.getUnReadAtMeMessageCount);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
