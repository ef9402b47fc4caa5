/*
 * Moves a request id and a list of group records through a message body. Each record holds an id,
 * a name and an icon, written and read in that order. toDetailBytes writes the list and fromBytes
 * rebuilds GroupInfo objects from the same byte sequence through one advancing cursor.
 * createResponse pairs the request with a ReceiveGroupInfoResponse that carries the same id.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupInfoRequest extends ArrowRequest{
 

  public ReceiveGroupInfoRequest() {
    super(CommandDefine.SEND_GROUP_INFO_TO_CLIENT_REQUEST);
  }

  /** 请求id. */
  private long requestId;

  // 用户对应群组的群信息.
  private List<GroupInfo> groupList = new ArrayList<GroupInfo>();
  

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }


  public List<GroupInfo> getGroupList() {
    return groupList;
  }

  public void setGroupList(List<GroupInfo> groupList) {
    this.groupList = groupList;
  }

  @Override
  protected byte[] toDetailBytes() {
    // After the long request id and the entry count, each entry contributes its group id, as
    // an int, then its name and its icon.
    List<BytePair> list = new ArrayList<BytePair>();
    list.add(new BytePair(long.class, requestId));
    // A null list is written as count 0 with no entries. Above 32767 the cast wraps, and the
    // reader then sees a negative count and reads no entries.
    list.add(new BytePair(short.class, (short) (groupList == null ? 0 : groupList.size())));
    if(groupList!=null){
      for(GroupInfo i : groupList){
        list.add(new BytePair(int.class, i.getGroupId()));
        list.add(new BytePair(String.class, i.getGroupName()));
        list.add(new BytePair(String.class, i.getGroupIcon()));
      }
    }
    return BytesUtils.value2ByteArray(list);
  }

  /**
   * Each entry is read as an int id, then the name string, then the icon string. Returns false
   * without reading the body when the base header does not parse.
   */
  @Override
  public boolean fromBytes(byte[] data) {
    if (!super.fromBytes(data)) {
      return false;
    }
    // Reading starts at serverResponseOffset(), just past the base header, and each read moves the
    // shared cursor forward.
    BytesUtils.BytesIndexObject bytesIndexObject =
        new BytesUtils.BytesIndexObject(this.serverResponseOffset());
    this.requestId =
        (long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
    
    short groupCount = (short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);

    for (int i = 0; i < groupCount; i++) {
      int groupId = (int) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
      String groupName = (String)BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
      String groupIcon = (String)BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
      // The constructor takes the icon before the name, which is the reverse of the wire order.
      // The values are passed by variable so each lands in the right field.
      GroupInfo group = new GroupInfo(groupId, groupIcon, groupName);
      // groupList starts as an empty list, so this branch runs only after setGroupList(null).
      // Parsed entries are appended after any entries already present.
      if (this.groupList == null) {
        this.groupList = new ArrayList<GroupInfo>();
      }
      this.groupList.add(group);
    }    
    return true;
  }

  @Override
  public ArrowResponse createResponse() {
    // The reply carries this request's id so the sender can match it.
    ReceiveGroupInfoResponse response = new ReceiveGroupInfoResponse();
    response.setRequestId(this.getRequestId());
    return response;
  }
  
  
  /**群信息*/
  public static class GroupInfo{

    /**
     * Leaves groupId at 0 and name and icon null until the setters fill them. If toDetailBytes
     * writes such an entry, it hands those null strings to the serializer.
     */
    public GroupInfo() {      
    }
    
    public GroupInfo(int groupId, String groupIcon, String groupName) {
      this.groupId = groupId;
      this.groupIcon = groupIcon;
      this.groupName = groupName;
    }
    public int getGroupId() {
      return groupId;
    }

    public void setGroupId(int groupId) {
      this.groupId = groupId;
    }

    public String getGroupIcon() {
      return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
      this.groupIcon = groupIcon;
    }

    public String getGroupName() {
      return groupName;
    }

    public void setGroupName(String groupName) {
      this.groupName = groupName;
    }
    /**群组id*/
    private int groupId;
    /**群组头像*/
    private String groupIcon;
    /**群名字*/
    private String groupName;
    
  }
}
