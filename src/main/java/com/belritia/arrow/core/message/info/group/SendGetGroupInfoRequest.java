/*
 * Sends a request id and a list of int group ids. The body is laid out as a long, a short count
 * and one int per id. The count comes from the list when there is one, and from groupIdCount when
 * the list is null. fromBytes reads the same layout back, storing both the count and the ids.
 * createResponse returns a SendGetGroupInfoResponse that carries the same id.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupInfoRequest extends ArrowRequest {

  public SendGetGroupInfoRequest() {
    super(CommandDefine.GET_GROUP_INFO_REQUEST);
  }

  private long requestId;
  
  /**
   * Written as the count only when groupIds is null; otherwise groupIds.size() is written. The two
   * agree only when setGroupIds or fromBytes set it.
   */
  private short groupIdCount;
  
  private List<Integer> groupIds = new ArrayList<Integer>();
  
  

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }
  
  public short getGroupIdCount() {
    return groupIdCount;
  }

  public void setGroupIdCount(short groupIdCount) {
    this.groupIdCount = groupIdCount;
  }

  public List<Integer> getGroupIds() {
    return groupIds;
  }

  public void setGroupIds(List<Integer> groupIds) {
    // A null argument leaves the old count in place. toDetailBytes then writes that count with no
    // ids after it.
    if(groupIds!=null){
      this.groupIdCount = (short)groupIds.size();
    }
    this.groupIds = groupIds;
  }

  @Override
  protected byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    // The list size wins over the stored count: after setGroupIdCount(3) with a two-element list,
    // the count written is 2.
    short count = groupIds!=null ? (short)groupIds.size() : groupIdCount;
    list.add(new BytePair(short.class, count));
    if(groupIds!=null){
      for(int i : groupIds){
        list.add(new BytePair(int.class, i));
      }
    }
    return BytesUtils.value2ByteArray(list);
  }

  @Override
  public ArrowResponse createResponse() {
    // The reply carries this request's id for matching.
    SendGetGroupInfoResponse response = new SendGetGroupInfoResponse();
    response.setRequestId(this.getRequestId());
    return response;
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
      // The count read here is kept in groupIdCount. Ids are appended to groupIds, which starts
      // empty on a new instance, so a second parse adds to the first.
      this.groupIdCount = (short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
      for(int i=0;i<this.groupIdCount;i++){
        Integer groupId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        this.groupIds.add(groupId);
      }
      return true;
    }
    return false;
  }

}
