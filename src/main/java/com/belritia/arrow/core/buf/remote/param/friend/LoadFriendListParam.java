/*
 * Requests the friend list for one user, stamping the LoadFriendList command in its constructor.
 */
package com.belritia.arrow.core.buf.remote.param.friend;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadFriendListParam extends DBParamBase {
    /**
     * Defaults to 0 as a primitive int until setCurrentUserId is called.
     */
    private int currentUserId;
    public LoadFriendListParam() {
        super(DBOperatCommand.LoadFriendList);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }
}
