/*
 * Reply to a delete-user request whose only body field is the request id, encoded as one long.
 * Reading is delegated to the parent's readRequestId, starting at the offset just past the header.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteUserResponse extends NotifyBaseResponse {

    public DeleteUserResponse() {
        super(CommandDefine.DELETE_USER_RESPONSE);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if(!super.fromBytes(data))
            return false;
        int start  = serverResponseOffset();
        // The request id is the only field that follows the header, so nothing else is read after
        // it.
        super.readRequestId(data, start);
        return true;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, getRequestId()));
        return BytesUtils.value2ByteArray(list);
    }

}
