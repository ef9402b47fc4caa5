/*
 * Moves a request id and a list of int group ids through a message body. toDetailBytes writes a
 * long id, then a short count, then one int per id. fromBytes reads the same sequence back through
 * a single cursor that each read advances. createResponse builds a ReceiveGroupIdListResponse that
 * carries the same request id, so the reply can be matched to this request.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupIdListRequest extends ArrowRequest {
  /** 请求id. */
  private long requestId;

  // 用户对应群组的群id.
  private List<Integer> groupIdList;

  public ReceiveGroupIdListRequest() {
    super(CommandDefine.SEND_GROUP_IDS_TO_CLIENT_REQUEST);
  }

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

  public List<Integer> getGroupIdList() {
    return groupIdList;
  }

  public void setGroupIdList(List<Integer> groupIdList) {
    this.groupIdList = groupIdList;
  }

  @Override
  public byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    // A null list is written as count 0 with no ids after it. The short cast wraps sizes above
    // 32767: 40000 becomes -25536, and for a negative count the reading loop runs zero times.
    list.add(new BytePair(short.class, (short) (groupIdList == null ? 0 : groupIdList.size())));
    if (groupIdList != null) {
      for (int id : groupIdList) {
        list.add(new BytePair(int.class, id));
      }
    }
    return BytesUtils.value2ByteArray(list);
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      // The cursor starts at serverResponseOffset(), so the body is read after the base header.
      // The reads must follow toDetailBytes exactly: a long, a short, then len ints.
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      this.requestId =
          (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);

      short len = (short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);

      for (int i = 0; i < len; i++) {
        // The list is created only when an entry is about to be added, so a zero count leaves
        // groupIdList null rather than empty. Ids are appended after any already in a list set
        // earlier.
        if (this.groupIdList == null) {
          this.groupIdList = new ArrayList<Integer>();
        }
        Integer groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        this.groupIdList.add(groupId);
      }
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "ReceiveGroupIdListRequest [requestId=" + requestId + ", groupIdList=" + groupIdList
        + "]";
  }

  @Override
  public ArrowResponse createResponse() {
    ReceiveGroupIdListResponse response = new ReceiveGroupIdListResponse();
    response.setRequestId(this.getRequestId());
    return response;
  }
}
