/*
 * Reply to an add-friend request, holding the echoed request id plus target id, source id and
 * status. toDetailBytes writes the request id first, then the three ints. fromBytes reads the id
 * through NotifyBaseResponse.readRequestId and the ints with a cursor that starts 8 bytes later.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsResponse extends NotifyBaseResponse {

    private int targetId;
    private int sourceId;
    private int status;

    public AddFriendsResponse() {
        super(CommandDefine.ADD_FRIENDS_RESPONSE);
    }

    public int getTargetId() {
        return targetId;
    }

    /**
     * Sets targetId; the setter name differs from the field.
     */
    public void setFriendId(int targetId) {
        this.targetId = targetId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        // The request id goes first because the superclass reader expects it at the start of the
        // payload.
        list.add(new BytePair(long.class, getRequestId()));
        list.add(new BytePair(int.class, targetId));
        list.add(new BytePair(int.class, sourceId));
        list.add(new BytePair(int.class, status));
        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if (!super.fromBytes(data)) {
            return false;
        }
        int index = serverResponseOffset();
        super.readRequestId(data, index);
        // the fields follow the 8-byte request id
        BytesUtils.BytesIndexObject index2 = new BytesUtils.BytesIndexObject(index + 8);
        // The read order targetId, sourceId, status matches the write order in toDetailBytes.
        targetId = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        sourceId = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        status = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        return true;
    }
}
