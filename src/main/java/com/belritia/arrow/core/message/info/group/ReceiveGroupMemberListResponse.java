/*
 * Replies to ReceiveGroupMemberListRequest. The body is only the long request id, written by
 * toDetailBytes and read back by fromBytes.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupMemberListResponse extends ArrowResponse {

  public ReceiveGroupMemberListResponse() {
    super(CommandDefine.SEND_GROUP_MEMBER_IDS_TO_CLIENT_RESPONSE);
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
  public boolean fromBytes(byte[] data) {
    // Returns before touching requestId if the base header fails to parse.
    if (!super.fromBytes(data)) {
      return false;
    }
    BytesUtils.BytesIndexObject bytesIndexObject =
        new BytesUtils.BytesIndexObject(serverResponseOffset());
    this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
    return true;
  }

  @Override
  protected byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    return BytesUtils.value2ByteArray(list);
  }

}
