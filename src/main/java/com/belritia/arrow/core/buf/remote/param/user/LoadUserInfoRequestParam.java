/*
 * Holds the id list for a LoadUserInfoRequest database operation; the command is fixed here and
 * the list is attached later.
 */
package com.belritia.arrow.core.buf.remote.param.user;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

import java.util.List;

/**
 * Loads the user infos of the ids in memberIdList.
 */
public class LoadUserInfoRequestParam extends DBParamBase {
    private List<Integer> memberIdList;

    public LoadUserInfoRequestParam() {
        super(DBOperatCommand.LoadUserInfoRequest);
    }

    public List<Integer> getMemberIdList() {
        return memberIdList;
    }

    public void setMemberIdList(List<Integer> memberIdList) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through.
        this.memberIdList = memberIdList;
    }
}
