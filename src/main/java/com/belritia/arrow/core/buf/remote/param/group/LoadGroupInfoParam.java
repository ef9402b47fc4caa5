/*
 * Requests info for a single group under the LoadGroupInfoRequest command.
 */
package com.belritia.arrow.core.buf.remote.param.group;

import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class LoadGroupInfoParam extends DBParamBase {
    private int groupId;
    public LoadGroupInfoParam() {
        super(DBOperatCommand.LoadGroupInfoRequest);
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * The argument, though named memberId, is stored as groupId and returned by getGroupId.
     */
    public void setGroupId(int memberId) {
        this.groupId = memberId;
    }
}
