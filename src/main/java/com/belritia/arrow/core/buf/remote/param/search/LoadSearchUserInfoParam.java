/*
 * Holds the inputs of a LoadSearchUserInfo database operation: the searching user's id and the
 * user search text in paramName.
 */
package com.belritia.arrow.core.buf.remote.param.search;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Finds the users matching paramName.
 */
public class LoadSearchUserInfoParam extends DBParamBase {
    private int currentUserId;
    private String paramName;

    public LoadSearchUserInfoParam() {
        // Only the command is set here; neither setter checks its value, so empty or null text
        // passes through as given.
        super(DBOperatCommand.LoadSearchUserInfo);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
