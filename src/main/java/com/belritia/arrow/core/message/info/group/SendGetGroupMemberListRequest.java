/*
 * Sends a request id and the ids of the groups whose members are asked for. The body is laid out
 * as a long, a short count and one value per id. fromBytes reads the same layout back through one
 * advancing cursor. createResponse builds a SendGetGroupIdListResponse carrying the same request
 * id.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupMemberListRequest extends ArrowRequest {

  /** 获取群成员列表. */
  public SendGetGroupMemberListRequest() {
    super(CommandDefine.GET_GROUP_MEMBER_IDS_REQUEST);
  }

  /** 请求id. */
  private long requestId;

  // 用户对应群组的群id.
  private List<Integer> groupIdList = new ArrayList<Integer>();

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
  public ArrowResponse createResponse() {
    SendGetGroupIdListResponse res = new SendGetGroupIdListResponse();
    res.setRequestId(this.requestId);
    return res;
  }

  @Override
  public boolean fromBytes(byte[] data) {
    // Returns false without touching the fields when the base header does not parse.
    if (!super.fromBytes(data)) {
      return false;
    }
    BytesUtils.BytesIndexObject bytesIndexObject =
        new BytesUtils.BytesIndexObject(serverResponseOffset());
    this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
    short groupCount = (short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);

    for (int i = 0; i < groupCount; i++) {
      // Each value read here is a group id, despite the variable name, and goes into groupIdList
      // in wire order.
      int memberId = (int) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
      // The list starts empty, so it is created here only after setGroupIdList(null). Parsed ids
      // are appended after any ids already present.
      if (this.groupIdList == null) {
        this.groupIdList = new ArrayList<Integer>();
      }
      this.groupIdList.add(memberId);
    }
    return true;
  }


  @Override
  protected byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    // A null list is written as count 0 with no ids. Sizes above 32767 wrap when cast, and the
    // reader then sees a negative count and reads none.
    short len = groupIdList == null ? 0 : (short) groupIdList.size();
    list.add(new BytePair(short.class, len));
    if (groupIdList != null) {
      for (Integer groupId : groupIdList) {
        list.add(new BytePair(Integer.class, groupId));
      }
    }
    return BytesUtils.value2ByteArray(list);
  }

}
