/*
 * Replies to a group-creation request with a result code and the group id. Unlike
 * AddGroupMemberResponse, it keeps no requestId field of its own: it writes requestId through
 * getRequestId() and restores it through setRequestId(). The byte order is requestId, result,
 * groupId, the same in both directions.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGroupResponse extends NotifyBaseResponse{

	private int result;
	
	private int groupId;

	public AddGroupResponse() {
		super(CommandDefine.CREATE_GROUP_RESPONSE);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * requestId comes from the base class through getRequestId(), so it must already be set, as
	 * createResponse does, before this runs.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, getRequestId()));
		list.add(new BytePair(int.class, result));
		list.add(new BytePair(int.class, groupId));
		return BytesUtils.value2ByteArray(list);
	}

	/**
	 * Returns false on a rejected header. Otherwise it hands requestId to setRequestId rather than
	 * a field, so the value ends up wherever the base class stores it.
	 */
	@Override
	public boolean fromBytes(byte[] bytes) {
		if(!super.fromBytes(bytes)){
			return false;
		}
		BytesUtils.BytesIndexObject bytesInt = new BytesUtils.BytesIndexObject(serverResponseOffset());
		setRequestId((Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt));
		result = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		groupId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		return true;
	}
	
	
}
