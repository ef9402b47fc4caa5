/*
 * Reply to the user-added-to-group request: it reuses the parent response's body handling and
 * differs only in the command code passed up.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;

public class AllowOrDisallowUserAddedToGroupResponse extends AllowOrDisallowInvitedToGroupResponse
{

    public AllowOrDisallowUserAddedToGroupResponse()
    {
        super(CommandDefine.ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_RESPONSE);
    }

}
