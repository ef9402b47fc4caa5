/*
 * Holds the inputs of a LoadSearchGroupFroMemberInfo database operation, pairing the searching
 * user's id with the text matched against member names.
 */
package com.belritia.arrow.core.buf.remote.param.search;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Finds the groups with members whose names contain searchKey.
 */
public class LoadSearchGroupForMemberInfoParam extends DBParamBase {
    private int currentUserId;
    private String searchKey;

    public LoadSearchGroupForMemberInfoParam() {
        // The constructor only fixes the command; searchKey is null until setSearchKey is called,
        // and its value is never checked.
        super(DBOperatCommand.LoadSearchGroupFroMemberInfo);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
