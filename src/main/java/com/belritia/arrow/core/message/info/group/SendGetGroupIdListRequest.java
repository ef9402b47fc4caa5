/*
 * Sends a request whose body is only a long request id. createResponse builds a
 * SendGetGroupIdListResponse that reuses this id, and fromBytes reads the id back from just past
 * the base header.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupIdListRequest extends ArrowRequest {

  public SendGetGroupIdListRequest() {
    super(CommandDefine.GET_GROUP_IDS_REQUEST);
  }

  private long requestId;

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

  @Override
  public ArrowResponse createResponse() {
    SendGetGroupIdListResponse res = new SendGetGroupIdListResponse();
    // The id is copied so the reply can be matched to this request.
    res.setRequestId(this.requestId);
    return res;
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      // The single long is read at serverResponseOffset(), the same position toDetailBytes fills.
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
