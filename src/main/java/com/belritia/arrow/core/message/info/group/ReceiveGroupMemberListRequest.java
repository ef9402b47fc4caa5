/*
 * Moves a request id and, for each group, its id and its member ids through a message body. The
 * body is nested: each group entry is followed by its own member count and member ids.
 * toDetailBytes and fromBytes walk the same layout in step with one cursor. createResponse returns
 * a ReceiveGroupMemberListResponse holding the same request id.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupMemberListRequest extends ArrowRequest {

  public ReceiveGroupMemberListRequest() {
    super(CommandDefine.SEND_GROUP_MEMBER_IDS_TO_CLIENT_REQUEST);
  }

  /** 请求id. */
  private long requestId;
  // 各群组的群id及其成员id.
  private List<GroupMemberId> groupMemberList = new ArrayList<GroupMemberId>();

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

  public List<GroupMemberId> getGroupMemberList() {
    return groupMemberList;
  }

  public void setGroupMemberList(List<GroupMemberId> groupMemberList) {
    this.groupMemberList = groupMemberList;
  }

  @Override
  protected byte[] toDetailBytes() {
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    // The request id and the group count go into the body as a long and a short, then per group
    // an int id, a short member count and the int member ids. The cast
    // wraps above 32767, e.g. 32768 becomes -32768.
    short size = (short) (groupMemberList == null ? 0 : groupMemberList.size());
    list.add(new BytePair(short.class, size));
    if (groupMemberList != null) {
      for (GroupMemberId groupMemberId : groupMemberList) {
        list.add(new BytePair(int.class, groupMemberId.getGroupId()));
        List<Integer> memberIdList = groupMemberId.getMemberIdList();
        // A null member list becomes count 0. The loop runs to memberSize, not the list size, so a
        // wrapped count writes matching entries: 40000 members cast to -25536 writes no ids at
        // all.
        short memberSize = (short) (memberIdList == null ? 0 : memberIdList.size());
        list.add(new BytePair(short.class, memberSize));
        for (int j = 0; j < memberSize; j++) {
          list.add(new BytePair(int.class, memberIdList.get(j)));
        }
      }
    }
    return BytesUtils.value2ByteArray(list);
  }

  @Override
  public boolean fromBytes(byte[] data) {
    if (super.fromBytes(data)) {
      BytesUtils.BytesIndexObject bytesIndexObject =
          new BytesUtils.BytesIndexObject(serverResponseOffset());
      this.requestId = (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
      short len = (short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
      // A fresh list replaces whatever was held, so parsing twice does not pile up entries. A zero
      // or negative count yields an empty list, not null.
      this.groupMemberList = new ArrayList<GroupMemberId>();
      for (int i = 0; i < len; i++) {
        GroupMemberId groupMemberId = new GroupMemberId();
        int groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        groupMemberId.setGroupId(groupId);
        // Each group's member count is read as a short right after its id, followed by exactly
        // that many int member ids, mirroring the writer.
        short size = (Short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
        List<Integer> groupMemberIdList = new ArrayList<Integer>();
        for (int j = 0; j < size; j++) {
          int memberId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
          groupMemberIdList.add(memberId);
        }
        // Each group gets its own new list, so entries never share member lists.
        groupMemberId.setMemberIdList(groupMemberIdList);
        this.groupMemberList.add(groupMemberId);
      }
      return true;
    }
    return false;
  }

  @Override
  public ArrowResponse createResponse() {
    // The reply is tied to this request by copying its id.
    ReceiveGroupMemberListResponse response = new ReceiveGroupMemberListResponse();
    response.setRequestId(this.getRequestId());
    return response;
  }

  /**
   * Pairs one group id with the ids of its members. memberIdList is null until set, and
   * toDetailBytes writes a null list as zero members.
   */
  public static class GroupMemberId {
    private int groupId;
    private List<Integer> memberIdList;

    public int getGroupId() {
      return groupId;
    }

    public void setGroupId(int groupId) {
      this.groupId = groupId;
    }

    public List<Integer> getMemberIdList() {
      return memberIdList;
    }

    public void setMemberIdList(List<Integer> memberIdList) {
      this.memberIdList = memberIdList;
    }
  }

}
