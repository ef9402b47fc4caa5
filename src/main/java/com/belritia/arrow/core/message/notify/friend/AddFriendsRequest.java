/*
 * Carries an add-friend request between users and turns it into bytes and back. toDetailBytes
 * writes request id, source id, target id, content and date time in that order, and fromBytes
 * reads them back in the same order from serverResponseOffset(), so the two lists must change
 * together. createResponse builds the reply that echoes the request id. The source icon and name
 * are only kept in memory, because neither method writes or reads them.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsRequest extends NotifyBaseRequest {

    /**
     * Echoed into the reply by createResponse so the sender can match the reply to this request.
     */
    private long requestId;
    private int sourceId;
    /**
     * Not written by toDetailBytes, so an instance built by fromBytes leaves this and sourceName
     * null.
     */
    private String sourceIcon;
    private String sourceName;
    /**
     * Stays 0 until setFriendId or fromBytes sets it.
     */
    private int targetId=0;
    private String content;
    private long dateTime;

    public AddFriendsRequest() {
        super(CommandDefine.ADD_FRIENDS_REQUEST);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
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

    public int getTargetId() {
        return targetId;
    }

    /**
     * Sets targetId; the setter name differs from the field.
     */
    public void setFriendId(int targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public ArrowResponse createResponse() {
        // Only the request id and a status of 0 are set, so the reply's target and source ids stay
        // 0.
        AddFriendsResponse res=new AddFriendsResponse();
        res.setRequestId(this.getRequestId());
        res.setStatus(0);
        return res;
    }

    @Override
    public byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();

        // Each pair names the type that tells value2ByteArray how to encode the value: long, int,
        // int, String, long, the order fromBytes expects.
        list.add(new BytePair(long.class, requestId));
        list.add(new BytePair(int.class, sourceId));
        list.add(new BytePair(int.class, targetId));
        list.add(new BytePair(String.class, content));
        list.add(new BytePair(long.class,dateTime));

        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        // The superclass parses the common header first; on failure nothing here is read and the
        // fields keep their old values.
        if (!super.fromBytes(data)) {
            return false;
        }
        int index = serverResponseOffset();
        // A shared cursor that each byteArray2Value call moves past the value it reads, so the
        // five reads must stay in the write order.
        BytesUtils.BytesIndexObject index2 = new BytesUtils.BytesIndexObject(index);
        requestId = (long) BytesUtils.byteArray2Value(Long.class, data, index2);
        sourceId = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        targetId = (int) BytesUtils.byteArray2Value(Integer.class, data, index2);
        content = (String) BytesUtils.byteArray2Value(String.class, data, index2);
        dateTime= (long) BytesUtils.byteArray2Value(Long.class,data,index2);
        return true;
    }

    /**
     * Round-trip check: encodes a request with toBytes, decodes it into a second instance and
     * prints whether the content matches; dateTime is left at 0.
     */
    public static void main(String[] args) {
        AddFriendsRequest request = new AddFriendsRequest();
        request.setRequestId(1234L);
        request.setSourceId(100525);
        request.setFriendId(100526);
        request.setContent("content");

        AddFriendsRequest request2 = new AddFriendsRequest();
        request2.fromBytes(request.toBytes());
        System.out.println(request.getContent().equals(request2.getContent()));
    }

}
