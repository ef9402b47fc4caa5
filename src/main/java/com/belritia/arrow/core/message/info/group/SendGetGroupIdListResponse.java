/*
 * Replies to SendGetGroupIdListRequest, with the long request id as its entire body. toDetailBytes
 * writes the id and fromBytes reads it at serverResponseOffset().
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupIdListResponse extends ArrowResponse {
  public SendGetGroupIdListResponse() {
    super(CommandDefine.GET_GROUP_IDS_RESPONSE);
  }

  private long requestId;

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    return BytesUtils.value2ByteArray(list);
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      // A false from the base parse skips this read and leaves the id unchanged.
      this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
      return true;
    }
    return false;
  }

}
