/*
 * Replies to ReceiveGroupIdListRequest. Its body is only the long request id: toDetailBytes writes
 * it and fromBytes reads it back. The request's createResponse sets that id.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupIdListResponse extends ArrowResponse {
  public ReceiveGroupIdListResponse() {
    super(CommandDefine.SEND_GROUP_IDS_TO_CLIENT_RESPONSE);
  }

  /** 请求id. */
  private long requestId;

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

  @Override
  protected byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    return BytesUtils.value2ByteArray(list);
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      // The single long is read at serverResponseOffset(), mirroring what toDetailBytes writes. If
      // the base parse returns false, requestId keeps its previous value.
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      this.requestId =
          (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
      return true;
    }
    return false;

  }

}
