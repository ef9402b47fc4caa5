/*
 * Reply paired with SendGetGroupInfoExtraListRequest under GET_GROUP_DETAILS_RESPONSE, and its
 * only body field is the requestId set by that request's createResponse. toDetailBytes writes the
 * id as a long. fromBytes reads it back from serverResponseOffset(), and returns false without
 * reading when the base parse of data fails.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupInfoExtraListResponse extends ArrowResponse{

    private long requestId;
      

     public long getRequestId() {
         return requestId;
     }




     public void setRequestId(long requestId) {
         this.requestId = requestId;
     }




    public SendGetGroupInfoExtraListResponse(){
        super(CommandDefine.GET_GROUP_DETAILS_RESPONSE);
    }
    
    
    @Override
    public boolean fromBytes(byte[] data) {
        if (super.fromBytes(data)) {
            BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
            requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
            return true;
        }
        return false;
    }


    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, requestId));
        return BytesUtils.value2ByteArray(list);
    }

}
