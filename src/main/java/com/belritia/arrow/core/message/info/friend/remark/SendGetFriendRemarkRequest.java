/*
 * Request whose only payload is a request id, encoded as one long after the header; createResponse
 * produces a SendGetFriendRemarkResponse with the same id so the reply can be paired with this
 * request.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetFriendRemarkRequest extends ArrowRequest {
	private long requestId;
	public SendGetFriendRemarkRequest() {
		super(CommandDefine.GET_FRIEND_DETAILS_REQUEST);
	}
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	@Override
	public ArrowResponse createResponse() {
		SendGetFriendRemarkResponse res = new SendGetFriendRemarkResponse();
		res.setRequestId(this.getRequestId());
		return res;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data))
			return false;
		// The index object starts at the offset the superclass reports and moves forward past each
		// value read.
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// Writes the same single long that fromBytes reads back.
		list.add(new BytePair(long.class, this.requestId));
		return BytesUtils.value2ByteArray(list);
	}

}
