/*
 * Serializes and parses a group notification whose body holds requestId, groupId, userId,
 * managerId, status, targetId, content and dateTime. toDetailBytes writes these eight values in
 * that order, and fromBytes reads them back in the same order after the base class has parsed its
 * header. createResponse answers a received instance with a reply that echoes requestId and
 * carries result 0. The icon, name, login-name and ChatInfo fields live only in memory and are
 * never put into the byte form.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AllowOrDisallowUserAddedToGroupRequest extends NotifyBaseRequest
{
    /**
     * Values 1 and 2 are not referenced inside this class; status is written and read as whatever
     * int was set, with no check against them.
     */
    public static final int ALLOW = 1;

    public static final int DIS_ALLOW = 2;

    private long requestId;

    private String content;

    private String groupIcon;

    private int groupId;

    private String groupName;

    private String managerIcon;

    private String managerName; // manager(管理员)

    private int managerId;

    private String userIcon;

    private String userName;

    private int userId;

    private int status;

    /**
     * targetId is filled by setFriendId rather than a setter of its own name, and it follows
     * status in the byte layout.
     */
    private int targetId;

    private String memberLoginName;// 被邀请人的登陆名

    private long dateTime;

    /**
     * Not part of the byte layout, so on a freshly constructed instance that is then parsed,
     * chatInfo stays null until a caller sets it.
     */
    private ChatInfo chatInfo; // 格式化为群（Group）的ChatInfo

    public AllowOrDisallowUserAddedToGroupRequest()
    {
        super(CommandDefine.ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_REQUEST);
    }

    @Override
    public AllowOrDisallowInvitedToGroupResponse createResponse()
    {
        // The declared return type is the invited-to-group response, but the object built is the
        // user-added subclass, so it carries that subclass's command code while callers see the
        // parent type. Result 0 is set unconditionally, and the copied requestId is what lets the
        // peer match the reply to this request.
        AllowOrDisallowInvitedToGroupResponse response = new AllowOrDisallowUserAddedToGroupResponse();
        response.setRequestId(getRequestId());
        response.setResult(0);
        return response;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getTargetId()
    {
        return targetId;
    }

    /**
     * Despite its name, this stores targetId; it is the only way to set that field.
     */
    public void setFriendId(int targetId)
    {
        this.targetId = targetId;
    }

    public String getUserIcon()
    {
        return userIcon;
    }

    public void setUserIcon(String userIcon)
    {
        this.userIcon = userIcon;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getGroupIcon()
    {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon)
    {
        this.groupIcon = groupIcon;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getManagerIcon()
    {
        return managerIcon;
    }

    public void setManagerIcon(String managerIcon)
    {
        this.managerIcon = managerIcon;
    }

    public String getManagerName()
    {
        return managerName;
    }

    public void setManagerName(String managerName)
    {
        this.managerName = managerName;
    }

    public int getManagerId()
    {
        return managerId;
    }

    public void setManagerId(int managerId)
    {
        this.managerId = managerId;
    }

    public String getMemberLoginName()
    {
        return memberLoginName;
    }

    public void setMemberLoginName(String memberLoginName)
    {
        this.memberLoginName = memberLoginName;
    }

    public long getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(long dateTime)
    {
        this.dateTime = dateTime;
    }

    public ChatInfo getChatInfo()
    {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo)
    {
        this.chatInfo = chatInfo;
    }

    @Override
    protected byte[] toDetailBytes()
    {
        // Each BytePair pairs a primitive type with a value, and BytesUtils encodes them in list
        // order. fromBytes must read the same types in the same sequence, so inserting, removing
        // or reordering an entry here needs the identical change there, or every later field
        // decodes from the wrong position.
        List<BytePair> list = new ArrayList<BytePair>();

        // 机构invitedToGroup的requestId为long型
        list.add(new BytePair(long.class, requestId));

        list.add(new BytePair(int.class, groupId));
        list.add(new BytePair(int.class, userId));
        list.add(new BytePair(int.class, managerId));
        list.add(new BytePair(int.class, status));
        list.add(new BytePair(int.class, targetId));

        list.add(new BytePair(String.class, content));

        list.add(new BytePair(long.class, dateTime));

        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        // If the base class rejects the header, no field of this class is touched and false is
        // returned.
        if (!super.fromBytes(data))
        {
            return false;
        }

        // Reading starts at the offset the base class reports, and the one index object is handed
        // to every read below, so each read picks up where the previous one stopped.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
        groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        userId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        managerId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        status = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        targetId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);

        // content is the only String in the layout and sits between targetId and dateTime.
        content = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
        dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);

        return true;
    }

    /**
     * Round-trips an AllowOrDisallowInvitedToGroupRequest through toBytes and fromBytes; the
     * parsed copy is neither examined nor printed.
     */
    public static void main(String[] args)
    {
        AllowOrDisallowInvitedToGroupRequest response = new AllowOrDisallowInvitedToGroupRequest();
        response.setRequestId(1234L);
        response.setGroupIcon("3131");
        response.setGroupName("121212");
        response.setManagerId(123422);
        response.setManagerIcon("tupian");
        response.setManagerName("name");
        response.setFriendId(1211);
        response.setContent("121541324");

        AllowOrDisallowInvitedToGroupRequest reponse2 = new AllowOrDisallowInvitedToGroupRequest();
        reponse2.fromBytes(response.toBytes());
    }

}
