/*
 * Carries one friend's new remark name together with a request id and a friend id, encoding them
 * as a long, an int and a String in that order. fromBytes reads the same three fields back, in the
 * same order, after the superclass header. createResponse builds a ReceiveUserUpdateRemarkResponse
 * that holds the same request id.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveUserUpdateRemarkRequest extends ArrowRequest {
	private long requestId;
	private int friendId;
	private String friendRemarkName;
	
	public ReceiveUserUpdateRemarkRequest() {
		super(CommandDefine.SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_REQUEST);
	}
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public String getFriendRemarkName() {
		return friendRemarkName;
	}

	public void setFriendRemarkName(String friendRemarkName) {
		this.friendRemarkName = friendRemarkName;
	}

	@Override
	public ArrowResponse createResponse() {
		ReceiveUserUpdateRemarkResponse res = new ReceiveUserUpdateRemarkResponse();
		// Copying the id lets the reply be matched to this request.
		res.setRequestId(this.getRequestId());
		return res;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// The field order here must match fromBytes: request id, then friend id, then remark name.
		// If either side is reordered, every later field is misread.
		list.add(new BytePair(long.class, this.requestId));
		list.add(new BytePair(int.class,this.friendId));
		list.add(new BytePair(String.class,this.friendRemarkName));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If the superclass rejects the data, false is returned and all three fields keep their
		// previous values.
		if (!super.fromBytes(data))
			return false;
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		this.friendId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, indexObject);
		this.friendRemarkName = (String) BytesUtils.byteArray2Value(String.class, data, indexObject);
		return true;
	}
	
}
