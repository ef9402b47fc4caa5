/*
 * Tells the requester how an add-friend request turned out and turns that notice into bytes and
 * back. The layout is request id, status, receiving user id, source id, content and date time.
 * toDetailBytes writes them in that order and fromBytes reads them in the same order from
 * serverResponseOffset(). createResponse builds the acknowledgement that echoes the request id.
 * The source icon and name are held only in memory.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultOfAddFriendsRequest extends NotifyBaseRequest {

    /**
     * Status value meaning the friend request was accepted; it is written into the status field.
     */
    public static final int AGREE_TO_ADDFRIEND=1;

    private long requestId;
    /**
     * For example AGREE_TO_ADDFRIEND (1); it is written second, after the request id.
     */
    private int status;
    private int receiveUserId;
    private int sourceId;
    /**
     * Neither this nor sourceName is in the wire format, so a decoded instance leaves both null.
     */
    private String sourceIcon;
    private String sourceName;
    private String content;
    private long dateTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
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

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }


    public ResultOfAddFriendsRequest() {
        super(CommandDefine.RESULT_OF_ADD_FRIEND_REQUEST);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if(!super.fromBytes(data)) {
            return false;
        }
        int index=serverResponseOffset();
        // A cursor that each read moves forward by the size of the value it decodes, so these six
        // reads must follow toDetailBytes exactly.
        BytesUtils.BytesIndexObject index2=new BytesUtils.BytesIndexObject(index);
        requestId=(long) BytesUtils.byteArray2Value(Long.class,data,index2);
        status=(int) BytesUtils.byteArray2Value(Integer.class,data,index2);
        receiveUserId=(int)BytesUtils.byteArray2Value(Integer.class,data,index2);
        sourceId=(int) BytesUtils.byteArray2Value(Integer.class,data,index2);
        content=(String)BytesUtils.byteArray2Value(String.class,data,index2);
        dateTime=(long)BytesUtils.byteArray2Value(Long.class,data,index2);
        return true;
    }

    @Override
    public ArrowResponse createResponse() {
        // The acknowledgement carries only the echoed request id and a result of 0.
        ResultOfAddFriendsResponse res=new ResultOfAddFriendsResponse();
        res.setRequestId(this.getRequestId());
        res.setResult(0);
        return res;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        // The layout is long, int, int, int, String, long; adding a field here needs the matching
        // read in fromBytes at the same position.
        list.add(new BytePair(long.class, requestId));
        list.add(new BytePair(int.class, status));
        list.add(new BytePair(int.class,receiveUserId));
        list.add(new BytePair(int.class, sourceId));
        list.add(new BytePair(String.class, content));
        list.add(new BytePair(long.class,dateTime));
        return BytesUtils.value2ByteArray(list);
    }

    /**
     * Encodes a notice with status AGREE_TO_ADDFRIEND through toBytes, decodes it into a second
     * instance and prints whether its icon and name compare equal. The second instance holds only
     * the fields fromBytes reads.
     */
    public static void main(String[] args) {
        ResultOfAddFriendsRequest response=new ResultOfAddFriendsRequest();
        response.setStatus(AGREE_TO_ADDFRIEND);
        response.setReceiveUserId(10034);
        response.setSourceName("1234");
        response.setSourceId(10006);
        response.setSourceIcon("121541324");
        ResultOfAddFriendsRequest reponse2=new ResultOfAddFriendsRequest();
        reponse2.fromBytes(response.toBytes());
        System.out.println(response.getSourceIcon().equals(reponse2.getSourceIcon()));
        System.out.println(response.getSourceName().equals(reponse2.getSourceName()));
    }
}
