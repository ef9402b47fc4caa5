/*
 * Reply to ReceiveUserUpdateRemarkRequest; its only payload is the request id, which that
 * request's createResponse copies in.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveUserUpdateRemarkResponse extends ArrowResponse {
	private long requestId;
	public ReceiveUserUpdateRemarkResponse() {
		super(CommandDefine.SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_RESPONSE);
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
		// Encodes only the long request id, and fromBytes expects exactly this one field after the
		// header.
		list.add(new BytePair(long.class, this.requestId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// A false result from the superclass parse is passed straight back without touching
		// requestId.
		if (!super.fromBytes(data))
			return false;
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		return true;
	}
	
}
