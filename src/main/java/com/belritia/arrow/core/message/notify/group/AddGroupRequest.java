/*
 * Asks for a new group to be created on behalf of userId. Only requestId and userId go into the
 * byte form, in that order. groupName and groupIcon are kept on the object only. createResponse
 * builds the matching AddGroupResponse.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddGroupRequest extends NotifyBaseRequest implements Serializable{

	/**
	 * This affects only Java object serialization; it has no bearing on the toBytes/fromBytes byte
	 * layout.
	 */
	private static final long serialVersionUID = 1L;

	private long requestId;
	
	private int userId;
	
	/**
	 * Defaults to an empty string, so the getter returns "" rather than null until a setter runs.
	 * This field is not written by toDetailBytes.
	 */
	private String groupName = "";
	
	private String groupIcon = "";
	
	public AddGroupRequest() {
		super(CommandDefine.CREATE_GROUP_REQUEST);
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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


	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	

	/**
	 * The response copies requestId and starts with result 0, while groupId stays 0 until a caller
	 * sets it.
	 */
	@Override
	public ArrowResponse createResponse() {
		AddGroupResponse res = new AddGroupResponse();
		res.setRequestId(getRequestId());
		res.setResult(0);
		return res;
		
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, userId));
		return BytesUtils.value2ByteArray(list);
	}

	
	/**
	 * Reads requestId and then userId from serverResponseOffset() onward, matching the write
	 * order, and only after the base class accepts the bytes.
	 */
	@Override
	public boolean fromBytes(byte[] bytes) {
		if (!super.fromBytes(bytes)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesInt = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt);
		userId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		return true;
	}
}
