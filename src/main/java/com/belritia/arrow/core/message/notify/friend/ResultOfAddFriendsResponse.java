/*
 * Acknowledgement of a result-of-add-friend notice, holding the echoed request id and an int
 * result. The payload is the 8-byte id, read by the superclass, followed by the result. fromBytes
 * reads the result with a cursor started 8 bytes after the payload offset.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultOfAddFriendsResponse extends NotifyBaseResponse {
    /**
     * Set to 0 by ResultOfAddFriendsRequest.createResponse.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ResultOfAddFriendsResponse() {
        super(CommandDefine.RESULT_OF_ADD_FRIEND_RESPONSE);
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        // Written first so readRequestId finds it at the payload start.
        list.add(new BytePair(long.class, getRequestId()));
        list.add(new BytePair(int.class, result));

        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if(!super.fromBytes(data)) {
            return false;
        }
        int index=serverResponseOffset();
        super.readRequestId(data, index);
        // the result follows the 8-byte request id
        BytesUtils.BytesIndexObject index2=new BytesUtils.BytesIndexObject(index + 8);
        result=(int) BytesUtils.byteArray2Value(Integer.class,data,index2);
        return true;
    }
}
