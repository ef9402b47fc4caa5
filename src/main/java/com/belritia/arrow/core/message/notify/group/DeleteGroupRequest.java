/*
 * Carries a group-deletion notice addressed to one receiving user. toDetailBytes encodes
 * requestId, sourceId, groupId, receiveUserId and dateTime, and fromBytes restores those five in
 * the same order after the base header. createResponse replies with a DeleteGroupResponse that
 * echoes requestId with result 0. groupIcon, groupName, sourceIcon, sourceName and groupType are
 * kept only in memory and do not survive serialization.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteGroupRequest extends NotifyBaseRequest
{

    private long requestId;

    private String groupIcon;

    private String groupName;

    private String sourceIcon;

    private String sourceName;

    private int sourceId;

    private int groupId;

    /**
     * Not encoded, so a freshly parsed instance keeps the default 0 unless it is set afterwards.
     */
    private int groupType;

    private int receiveUserId;// 通知的接收用户

    private long dateTime;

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

    public long getRequestId()
    {
        return requestId;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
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

    public int getReceiveUserId()
    {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId)
    {
        this.receiveUserId = receiveUserId;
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

    public long getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(long dateTime)
    {
        this.dateTime = dateTime;
    }

    public int getGroupType()
    {
        return groupType;
    }

    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    public DeleteGroupRequest()
    {
        super(CommandDefine.DELETE_GROUP_REQUEST);
    }

    @Override
    public ArrowResponse createResponse()
    {
        // The reply always reports result 0; the copied requestId lets the sender match it to this
        // notice.
        DeleteGroupResponse res = new DeleteGroupResponse();
        res.setRequestId(getRequestId());
        res.setResult(0);
        return res;
    }

    @Override
    protected byte[] toDetailBytes()
    {
        // sourceId precedes groupId here, the reverse of DeleteGroupMemberRequest, and
        // receiveUserId follows groupId, the reverse of ModifyGroupInfoRequest; fromBytes below
        // depends on exactly this order.
        List<BytePair> list = new ArrayList<BytePair>();

        // 机构invitedToGroup的requestId为long型
        list.add(new BytePair(long.class, requestId));

        list.add(new BytePair(int.class, sourceId)); // 源属性
        list.add(new BytePair(int.class, groupId));
        list.add(new BytePair(int.class, receiveUserId));

        list.add(new BytePair(long.class, dateTime));

        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        if (!super.fromBytes(data))
        {
            // A failed header parse leaves all fields untouched.
            return false;
        }
        // One index object threads through the five reads, starting from the base class's body
        // offset, so each read resumes at the position left by the previous one.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
        sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        receiveUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);

        return true;
    }

}
