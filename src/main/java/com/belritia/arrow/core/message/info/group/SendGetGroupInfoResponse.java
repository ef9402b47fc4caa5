/*
 * Replies to SendGetGroupInfoRequest, with the long request id as its whole body. toDetailBytes
 * and fromBytes handle that one value at the same position after the base header.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupInfoResponse extends ArrowResponse {

  /**
   * 获取群信息
   */
  public SendGetGroupInfoResponse() {
    super(CommandDefine.GET_GROUP_INFO_RESPOSNE);
  }
  
  private long requestId;
  
  public long getRequestId() {
    return requestId;
  }


  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }
  

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      // The id is read at serverResponseOffset(). The method returns false with the id unchanged
      // when the base parse fails.
      this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
      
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
