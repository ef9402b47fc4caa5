/*
 * Carries a user's id, name and icon to a receiving user, together with a request id and a
 * timestamp. toDetailBytes writes six fields in a fixed order through BytePair entries. fromBytes
 * reads them back in the same order with one shared index object that advances after each value.
 * createResponse returns an update reply that echoes the request id so the two can be matched.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器推送用户的头像、名称给客户端保存
 */
public class UserInfoUpdateRequest extends ArrowRequest {

	/**
	 * Serialized first, before the user fields; the reply copies this value.
	 */
	private long requestId;
	/**
	 * Written last in the body, after receiveUserId, even though it is declared second.
	 */
	private long dateTime;
	private int sourceId;
	private String sourceName;
	private String sourceIcon;
	private int receiveUserId;
	
	public UserInfoUpdateRequest(){
		// Sent with the MODIFY_USER_INFO_REQUEST command code from CommandDefine.
		super(CommandDefine.MODIFY_USER_INFO_REQUEST);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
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

	public int getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(int receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public ArrowResponse createResponse() {
        // The reply's only content is the request id, copied here.
        UserInfoUpDateResponse res = new UserInfoUpDateResponse();
		res.setRequestId(requestId);
		return res;
	}
	
	@Override
	public byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// The order is requestId, sourceId, sourceName, sourceIcon, receiveUserId, dateTime. Any
		// change must be made in fromBytes too.
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, sourceId));
		// Unlike ModifyPwdRequest, no fixed width is given for the strings; their encoding is left
		// to value2ByteArray.
		list.add(new BytePair(String.class, sourceName));
		list.add(new BytePair(String.class, sourceIcon));
		list.add(new BytePair(int.class, receiveUserId));
		list.add(new BytePair(long.class, dateTime));
		return BytesUtils.value2ByteArray(list);
	}
	
	@Override
	public boolean fromBytes(byte[] data) {
		if(!super.fromBytes(data))
			return false;
		int start  = serverResponseOffset();
		BytesUtils.BytesIndexObject bytesIndexObject  = new BytesUtils.BytesIndexObject(start);
		// Each call reads at the shared index and moves it past the value, so the casts and their
		// order must match the write order exactly.
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		sourceName = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
		sourceIcon = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
		receiveUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		return true;
	}
}
