/*
 * Holds the inputs of a LoadSearchGroupInfo database operation: the searching user's id and the
 * group search text in paramName.
 */
package com.belritia.arrow.core.buf.remote.param.search;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Finds the groups matching paramName.
 */
public class LoadSearchGroupInfoParam extends DBParamBase {
    private int currentUserId;
    private String paramName;

    public LoadSearchGroupInfoParam() {
        // Only the command is set here; paramName is null and currentUserId is 0 until their
        // setters run.
        super(DBOperatCommand.LoadSearchGroupInfo);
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
