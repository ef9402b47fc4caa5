package com.belritia.arrow.core.message.notify.group;

/**
 * Reply to AllowOrDisallowUserAddedToGroupRequest. Only the message code, 788, differs from its
 * parent.
 */
public class AllowOrDisallowUserAddedToGroupResponse extends AllowOrDisallowInvitedToGroupResponse
{

    public AllowOrDisallowUserAddedToGroupResponse()
    {
        super((short) 788);
    }

}
