/*
 * Sent under GET_GROUP_BY_ID_REQUEST with a body of a requestId and one groupId. toDetailBytes
 * writes the long requestId and then the int groupId. fromBytes reads them back in that order from
 * serverResponseOffset() once the base class has accepted data. createResponse returns a
 * SendGetGroupInfoExtraResponse that holds the same requestId but not the groupId.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupInfoExtraRequest extends ArrowRequest{

    private long requestId;

    public long getRequestId() {
        return requestId;
    }


    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
    /**
     * The group this message refers to, placed on the wire right after requestId.
     */
    private int groupId;
    
    
    public SendGetGroupInfoExtraRequest() {
        super(CommandDefine.GET_GROUP_BY_ID_REQUEST);
    }



    @Override
    public ArrowResponse createResponse() {
        SendGetGroupInfoExtraResponse response = new SendGetGroupInfoExtraResponse();
        response.setRequestId(getRequestId());
        return response;
    }



    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, requestId));
        list.add(new BytePair(int.class, groupId));
        return BytesUtils.value2ByteArray(list);
    }



    /**
     * Returns false with both fields left unchanged if super.fromBytes fails; otherwise it reads
     * requestId and then groupId.
     */
    @Override
    public boolean fromBytes(byte[] data) {
        if (super.fromBytes(data)) {
            BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
            requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
            groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
            return true;
        }
        return false;
    }



    public int getGroupId() {
        return groupId;
    }



    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    
}
