/*
 * Requests group info for a list of group ids under the LoadGroupInfoListRequest command.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

import java.util.List;

public class LoadGroupInfoMemoryParam extends DBParamBase {
    private List<Integer> groupIdList;
    public LoadGroupInfoMemoryParam() {
        super(DBOperatCommand.LoadGroupInfoListRequest);
    }

    public List<Integer> getGroupIdList() {
        return groupIdList;
    }

    /**
     * Stores the given list in groupIdList by reference, so later changes to that list show
     * through getGroupIdList.
     */
    public void setMemberIdList(List<Integer> groupIdList) {
        this.groupIdList = groupIdList;
    }
}
