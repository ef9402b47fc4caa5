/*
 * Carries a group-info notice addressed to one receiving user. toDetailBytes writes three ints,
 * two strings and two longs in the order listed in its comment, and fromBytes reads them back in
 * that same order after the base header. createResponse returns a ModifyGroupInfoResponse that
 * holds only the echoed requestId. Unlike the two delete notices, groupName and groupIcon travel
 * in the bytes, while sourceIcon, sourceName, groupType and chatInfo stay in memory only.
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

public class ModifyGroupInfoRequest extends NotifyBaseRequest
{

    private long requestId;

    private String groupIcon;

    private String groupName;

    private String sourceIcon;

    private String sourceName;

    private int sourceId;

    private int groupId;

    /**
     * Not encoded, so the receiving side cannot learn it from the bytes.
     */
    private int groupType;

    private int receiveUserId;

    private long dateTime;

    /**
     * Held only in memory; fromBytes never assigns it.
     */
    private ChatInfo chatInfo; // 格式化为群（Group）的ChatInfo

    public long getRequestId()
    {
        return requestId;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    public String getSourceIcon()
    {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon)
    {
        this.sourceIcon = sourceIcon;
    }

    public int getReceiveUserId()
    {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId)
    {
        this.receiveUserId = receiveUserId;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupIcon()
    {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon)
    {
        this.groupIcon = groupIcon;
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

    public ModifyGroupInfoRequest()
    {
        super(CommandDefine.MODIFY_GROUP_INFO_REQUEST);
    }

    @Override
    public ArrowResponse createResponse()
    {
        // No result is set because ModifyGroupInfoResponse has no result field; its body is the
        // requestId alone.
        ModifyGroupInfoResponse response = new ModifyGroupInfoResponse();
        response.setRequestId(getRequestId());
        return response;
    }

    @Override
    protected byte[] toDetailBytes()
    {
        // Written order: requestId (long), sourceId, receiveUserId, groupId (int), groupName,
        // groupIcon (String), dateTime (long). Here receiveUserId comes before groupId, which is the reverse of
        // DeleteGroupRequest.
        List<BytePair> list = new ArrayList<BytePair>();

        list.add(new BytePair(long.class, requestId));

        list.add(new BytePair(int.class, sourceId));
        list.add(new BytePair(int.class, receiveUserId));
        list.add(new BytePair(int.class, groupId));
        // groupName is written before groupIcon, and fromBytes reads the two strings in this same
        // order. Swapping them on one side only would put each value into the other's field
        // without any error.
        list.add(new BytePair(String.class, groupName));
        list.add(new BytePair(String.class, groupIcon));

        list.add(new BytePair(long.class, dateTime));

        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        if (!super.fromBytes(data))
        {
            // A failed header parse returns false with no field assigned.
            return false;
        }
        // The shared index starts at the base body offset and advances through all seven reads.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
        sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        // receiveUserId is read before groupId, mirroring the write order. Both are ints, so a
        // mismatch would not fail; it would silently swap the two values.
        receiveUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        groupName = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
        groupIcon = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
        dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
        return true;
    }
}
