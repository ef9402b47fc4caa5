/*
 * Carries a delete-friend request and turns it into bytes and back. The wire layout is request id,
 * source id, target id and date time, written by toDetailBytes and read in the same order by
 * fromBytes from serverResponseOffset(). createResponse builds the reply that echoes the request
 * id. The source icon and name are kept only in memory.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteFriendsRequest extends NotifyBaseRequest {
    private long requestId;
    /**
     * Neither this nor sourceName is serialized, so both are null after fromBytes.
     */
    private String sourceIcon;
    private String sourceName;
    private int sourceId;
    private int targetId;
    /**
     * There is no setter for this field: only fromBytes fills it, so an instance built by hand
     * writes 0.
     */
    private long dateTime;

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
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

    @Override
    public ArrowResponse createResponse() {
        // The reply gets the same request id and a result of 0.
        DeleteFriendsResponse res = new DeleteFriendsResponse();
        res.setRequestId(this.getRequestId());
        res.setResult(0);
        return res;
    }

    public DeleteFriendsRequest() {
        super(CommandDefine.DELETE_FRIENDS_REQUEST);
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        // Order long, int, int, long; fromBytes must read in exactly this sequence.
        list.add(new BytePair(long.class, requestId));
        list.add(new BytePair(int.class, sourceId));
        list.add(new BytePair(int.class, targetId));
        list.add(new BytePair(long.class, dateTime));
        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if (!super.fromBytes(data)) {
            return false;
        }
        int index = serverResponseOffset();
        // A shared cursor that moves forward after each read, so the four reads depend on the
        // write order.
        BytesUtils.BytesIndexObject index2 = new BytesUtils.BytesIndexObject(index);
        requestId = (long) BytesUtils.byteArray2Value(Long.class, data, index2);
        sourceId = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        targetId = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        dateTime = (long) BytesUtils.byteArray2Value(Long.class, data, index2);
        return true;
    }
}
