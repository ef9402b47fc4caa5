/*
 * Carries a group-membership request, either an invite or a user asking to join, as a notification
 * that can be turned into bytes and back. toDetailBytes writes requestId, requestType, groupId,
 * sourceId, targetId, content and dateTime in that order. fromBytes reads them back in the same
 * order, starting at serverResponseOffset(), so the two lists must always change together. The
 * icon, name and login-name fields are not part of that byte layout and exist only on the
 * in-memory object. createResponse pairs the request with an AddGroupMemberResponse that carries
 * the same requestId.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberRequest extends NotifyBaseRequest{

	/**
	 * These are the values meant for requestType, but nothing in this class checks requestType
	 * against them, so any int is written and read back unchanged.
	 */
	public static final int REQUEST_TYPE_INVITE_USER_TO_GROUP = 1;
	public static final int REQUEST_TYPE_USER_ADD_TO_GROUP = 2;
	
	
	private long requestId;
	
	private int requestType;
	
	private int groupId;
	
	private String groupIcon;

	private String groupName;
	
	private int sourceId;
	
	private String sourceIcon;
	
	private String sourceName;
	
	private int targetId;
	
	private String content;
	
	private String sourceLoginName;
	
	private long dateTime;
	
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}


	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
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

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceIcon() {
		return sourceIcon;
	}

	public void setSourceIcon(String sourceIcon) {
		this.sourceIcon = sourceIcon;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public int getTargetId() {
		return targetId;
	}

	/**
	 * Despite its name, this sets targetId, the field that getTargetId returns and that
	 * toDetailBytes writes.
	 */
	public void setFriendId(int friendId) {
		this.targetId = friendId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSourceLoginName() {
		return sourceLoginName;
	}

	public void setSourceLoginName(String sourceLoginName) {
		this.sourceLoginName = sourceLoginName;
	}



	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}


	public AddGroupMemberRequest() {
		super(CommandDefine.ADD_GROUP_MEMBER_REQUEST);
	}

	/**
	 * The reply is tied to the request only through requestId. For example, a request with
	 * requestId 42 yields a response whose getRequestId() is 42, with groupId, targetId, sourceId
	 * and status left at 0.
	 */
	@Override
	public ArrowResponse createResponse() {
		AddGroupMemberResponse res = new AddGroupMemberResponse();
		res.setRequestId(getRequestId());
		return res;
	}

	/**
	 * The position of each value is its identity on the wire, so a field inserted here must also
	 * be read at the same point in fromBytes.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, requestType));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(int.class, targetId));
		list.add(new BytePair(String.class, content));
		list.add(new BytePair(long.class, dateTime));
		return BytesUtils.value2ByteArray(list);
	}

	/**
	 * Returns false without changing any field when the base class rejects the bytes. Otherwise
	 * bytesInt is a cursor starting at serverResponseOffset(), and each byteArray2Value call
	 * advances it, so swapping two reads shifts every later field.
	 */
	@Override
	public boolean fromBytes(byte[] bytes) {
		if (!super.fromBytes(bytes)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesInt = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt);
		requestType = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		groupId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		sourceId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		targetId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		content = (String)BytesUtils.byteArray2Value(String.class, bytes, bytesInt);
		dateTime = (Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt);
		return true;
	}

}
