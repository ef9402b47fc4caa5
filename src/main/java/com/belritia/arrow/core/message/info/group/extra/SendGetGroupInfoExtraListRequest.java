/*
 * Sent under GET_GROUP_DETAILS_REQUEST with a body of only a requestId. toDetailBytes writes the
 * id as a long, and fromBytes reads it back from serverResponseOffset() after the base parse
 * succeeds. createResponse builds a SendGetGroupInfoExtraListResponse that carries the same
 * requestId.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupInfoExtraListRequest extends ArrowRequest{

    
    private long requestId;
    

    public long getRequestId() {
        return requestId;
    }


    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }




    public SendGetGroupInfoExtraListRequest(){
        super(CommandDefine.GET_GROUP_DETAILS_REQUEST);
    }
    
    
    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, requestId));
        return BytesUtils.value2ByteArray(list);
    }


    /**
     * The reply gets this request's requestId, the only body field either message has.
     */
    @Override
    public ArrowResponse createResponse() {
        SendGetGroupInfoExtraListResponse response = new SendGetGroupInfoExtraListResponse();
        response.setRequestId(getRequestId());
        return response;
    }


    /**
     * Returns false and leaves requestId unchanged when super.fromBytes rejects data.
     */
    @Override
    public boolean fromBytes(byte[] data) {
        if (super.fromBytes(data)) {
            BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
            requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
            return true;
        }
        return false;
    }
    
}
