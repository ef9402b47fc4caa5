/*
 * Reply to a delete-friend request, holding only the echoed request id and an int result. The
 * payload is the 8-byte id followed by the result. fromBytes decodes the id through the
 * superclass, then reads the result with a cursor placed after it.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteFriendsResponse extends NotifyBaseResponse {
    /**
     * Set to 0 by DeleteFriendsRequest.createResponse.
     */
    private int result;

    public DeleteFriendsResponse() {
        super(CommandDefine.DELETE_FRIENDS_RESPONSE);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        // The id is written first, at the offset where readRequestId will look for it.
        list.add(new BytePair(long.class, getRequestId()));
        list.add(new BytePair(int.class, result));
        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if (!super.fromBytes(data)) {
            return false;
        }
        int index = serverResponseOffset();
        super.readRequestId(data, index);
        // the result follows the 8-byte request id
        BytesUtils.BytesIndexObject index2 = new BytesUtils.BytesIndexObject(index + 8);
        result = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        return true;
    }
}
