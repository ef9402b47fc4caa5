/*
 * Carries one user record as a database request, tagging itself with the UpdateUserInfoRequest
 * command through the base class constructor.
 */
package com.belritia.arrow.core.buf.remote.param.user;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class UpdateUserInfoRequestParam extends DBParamBase
{
    private UserDbInfo userDbInfo;

    public UpdateUserInfoRequestParam()
    {
        // The command is fixed here, so a caller only needs to set the user record before the
        // request is serialized.
        super(DBOperatCommand.UpdateUserInfoRequest);

    }

    public UserDbInfo getUserDbInfo()
    {
        return userDbInfo;
    }

    public void setUserDbInfo(UserDbInfo userDbInfo)
    {
        this.userDbInfo = userDbInfo;
    }
}
