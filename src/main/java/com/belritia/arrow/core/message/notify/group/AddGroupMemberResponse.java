/*
 * Answers an AddGroupMemberRequest, sending requestId, targetId, groupId, sourceId and status as
 * bytes and reading them back in the same order. requestId lives in this class's own field: the
 * overridden accessors read and write it, and both toDetailBytes and fromBytes use it directly.
 * targetIcon and targetName are held only in memory and never reach the byte form.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberResponse extends NotifyBaseResponse{

	/**
	 * getRequestId and setRequestId are overridden to use this field, so callers of those
	 * accessors read and write it rather than anything stored in the base class.
	 */
	private long requestId;
	
	private int groupId;
	
	private int targetId;
	
	private String targetIcon;
	
	private String targetName;
	
	private int sourceId;
	
	private int status;

	public AddGroupMemberResponse() {
		super(CommandDefine.ADD_GROUP_MEMBER_RESPONSE);
	}

	@Override
	public long getRequestId() {
		return requestId;
	}

	@Override
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getTargetId() {
		return targetId;
	}

	/**
	 * Despite its name, this sets targetId, which is the field getTargetId returns and
	 * toDetailBytes writes.
	 */
	public void setFriendId(int targetId) {
		this.targetId = targetId;
	}

	
	public String getTargetIcon() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Here targetId comes before groupId, the reverse of the order in AddGroupMemberRequest.
	 * fromBytes follows this same order, so the two methods must change together.
	 */
	@Override
	public byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, targetId));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(int.class, status));
		return BytesUtils.value2ByteArray(list);
	}
	

	/**
	 * Returns false and leaves the fields untouched if the base class rejects the bytes. Otherwise
	 * it reads five values from serverResponseOffset() onward, each read moving the shared cursor
	 * forward.
	 */
	@Override
	public boolean fromBytes(byte[] bytes) {
		if (!super.fromBytes(bytes)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesInt = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt);
		targetId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		groupId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		sourceId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		status = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		return true;
	}

}
