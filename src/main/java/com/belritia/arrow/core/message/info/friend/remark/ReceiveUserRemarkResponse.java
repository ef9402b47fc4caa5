/*
 * Reply paired with ReceiveUserRemarkRequest, whose createResponse fills in the request id; that
 * single long is the whole payload here.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveUserRemarkResponse extends ArrowResponse {
	private long requestId;
	public ReceiveUserRemarkResponse() {
		super(CommandDefine.SEND_FRIEND_DETAILS_TO_CLIENT_RESPONSE);
	}
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// Only the long request id is encoded, and fromBytes reads it back at the same position.
		list.add(new BytePair(long.class, this.requestId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data))
			return false;
		// Reading begins at the offset the superclass reports after its header; if super.fromBytes
		// returns false, the method stops before any field is read.
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		return true;
	}
	
}
