/*
 * Replies to ReceiveGroupInfoRequest, with the long request id as its whole body. fromBytes and
 * toDetailBytes read and write that one value at the same position.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupInfoResponse extends ArrowResponse {

  public ReceiveGroupInfoResponse() {
    super(CommandDefine.SEND_GROUP_INFO_TO_CLIENT_RESPONSE);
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
      // The read starts at serverResponseOffset(). When the base parse fails, the method returns
      // false and the id stays as it was.
      this.requestId =
          (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);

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
