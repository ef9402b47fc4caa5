/*
 * Holds the inputs of a LoadSearchAllRecordNum database operation: the id of the searching user
 * and the text to search chat records for.
 */
package com.belritia.arrow.core.buf.remote.param.search;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Counts the chat records matching searchKey per conversation.
 */
public class LoadSearchAllRecordNumParam extends DBParamBase {
    private int currentUserId;
    private String searchKey;

    public LoadSearchAllRecordNumParam() {
        // Only the command is set here; searchKey stays null and currentUserId stays 0 until their
        // setters run.
        super(DBOperatCommand.LoadSearchAllRecordNum);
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
