/*
 * Its body is only a long request id, written by toDetailBytes and read by fromBytes at
 * serverResponseOffset(). It extends ArrowRequest, so it also offers createResponse, which builds
 * a SendGetGroupIdListResponse with the same id.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupMemberListResponse extends ArrowRequest {
  /** 用户获取群成员的response. */
  public SendGetGroupMemberListResponse() {
    super(CommandDefine.GET_GROUP_MEMBER_IDS_RESPONSE);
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
  public ArrowResponse createResponse() {
    // The id is copied so the built reply matches this message.
    SendGetGroupIdListResponse res = new SendGetGroupIdListResponse();
    res.setRequestId(this.requestId);
    return res;
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      // One long is read after the base header. A failed base parse returns false and leaves the
      // id as it was.
      this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
      return true;
    }
    return false;
  }

  @Override
  protected byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    // Only the request id is written, so the body is eight bytes of long plus whatever encoding
    // value2ByteArray applies.
    list.add(new BytePair(long.class, requestId));

    return BytesUtils.value2ByteArray(list);
  }



}
