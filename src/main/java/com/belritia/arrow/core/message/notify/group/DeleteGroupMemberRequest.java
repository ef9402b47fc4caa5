/*
 * Carries a notice about a member being removed from a group. toDetailBytes writes requestId,
 * requestType, groupId, sourceId, deleteMemberId and dateTime, and fromBytes reads those six
 * values back in the same order after the base class has parsed its header. createResponse builds
 * a DeleteGroupMemberResponse that echoes requestId with result 0. The icon and name fields,
 * memberLoginName, groupType and chatInfo exist only in memory and are never encoded.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员删除本通知，既获得成员被删除
 */
public class DeleteGroupMemberRequest extends NotifyBaseRequest
{
    /**
     * Candidate values for requestType; this class never compares against them and encodes
     * requestType as whatever int was set.
     */
    public static final int FORCE_ME_CALCEL_GROUP = 1;

    public static final int SOME_ONE_CANCEL_GROUP = 2;

    private long requestId;

    private int requestType;

    private String groupIcon;

    private String groupName;

    private String sourceIcon;

    private String sourceName;

    private String deleteMemberIcon;

    private String deleteMemberName;

    private int sourceId;

    private int groupId;

    /**
     * Not written by toDetailBytes, so it is lost across a byte round trip.
     */
    private String memberLoginName;

    private int deleteMemberId;

    /**
     * Held only in memory; neither toDetailBytes nor fromBytes touches it.
     */
    private int groupType;

    private long dateTime;

    private ChatInfo chatInfo; // 格式化为群（Group）的ChatInfo

    public String getMemberLoginName()
    {
        return memberLoginName;
    }

    public void setMemberLoginName(String memberLoginName)
    {
        this.memberLoginName = memberLoginName;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    public int getRequestType()
    {
        return requestType;
    }

    public void setRequestType(int requestType)
    {
        this.requestType = requestType;
    }

    public String getSourceIcon()
    {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon)
    {
        this.sourceIcon = sourceIcon;
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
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

    public int getDeleteMemberId()
    {
        return deleteMemberId;
    }

    public void setDeleteMemberId(int deleteMemberId)
    {
        this.deleteMemberId = deleteMemberId;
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

    public int getGroupType()
    {
        return groupType;
    }

    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    @Override
    public ArrowResponse createResponse()
    {
        // Result is always 0 here; the copied requestId is what ties the reply to this notice.
        DeleteGroupMemberResponse res = new DeleteGroupMemberResponse();
        res.setRequestId(getRequestId());
        res.setResult(0);
        return res;
    }

    public DeleteGroupMemberRequest()
    {
        super(CommandDefine.DELETE_GROUP_MEMBER_REQUEST);
    }

    @Override
    protected byte[] toDetailBytes()
    {
        // Order here is the wire contract: requestType comes directly after requestId and groupId
        // precedes sourceId. DeleteGroupRequest puts sourceId before groupId, so the two layouts
        // are not interchangeable.
        List<BytePair> list = new ArrayList<BytePair>();

        // 机构invitedToGroup的requestId为long型
        list.add(new BytePair(long.class, requestId));

        list.add(new BytePair(int.class, requestType));
        list.add(new BytePair(int.class, groupId));
        list.add(new BytePair(int.class, sourceId));
        list.add(new BytePair(int.class, deleteMemberId));
        list.add(new BytePair(long.class, dateTime));

        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        // A failed header parse returns false before any field of this class is assigned.
        if (!super.fromBytes(data))
        {
            return false;
        }
        // The index starts at the base class's body offset and is shared by all six reads, so each
        // continues where the last ended; the reads mirror toDetailBytes one for one.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
        requestType = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        deleteMemberId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        // dateTime is the last field read; this method ignores any bytes after it.
        dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);

        return true;
    }

    public String getDeleteMemberName()
    {
        return deleteMemberName;
    }

    public void setDeleteMemberName(String deleteMemberName)
    {
        this.deleteMemberName = deleteMemberName;
    }

    public String getDeleteMemberIcon()
    {
        return deleteMemberIcon;
    }

    public void setDeleteMemberIcon(String deleteMemberIcon)
    {
        this.deleteMemberIcon = deleteMemberIcon;
    }

    /**
     * Only prints a marker line; it builds no message.
     */
    public static void main(String[] args)
    {
        System.out.println("---------main----------");
    }
}
