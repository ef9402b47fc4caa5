/*
 * Reply to SendGetFriendRemarkRequest; like that request, its payload is a single long request id,
 * written by toDetailBytes and read back by fromBytes from the superclass offset.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetFriendRemarkResponse extends ArrowResponse {
	private long requestId;
	
	public SendGetFriendRemarkResponse() {
		super(CommandDefine.GET_FRIEND_DETAILS_RESPONSE);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}
	

	@Override
	public boolean fromBytes(byte[] data) {
		// When the superclass rejects the data, false is returned before requestId is read, so the
		// field keeps its previous value.
		if (!super.fromBytes(data))
			return false;
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// This single long is the whole payload, which matches the one value fromBytes decodes.
		list.add(new BytePair(long.class, this.requestId));
		return BytesUtils.value2ByteArray(list);
	}

}
