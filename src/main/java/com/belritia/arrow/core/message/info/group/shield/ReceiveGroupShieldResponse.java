/*
 * Replies to the group shield request with a body that holds only the request id as a long.
 * toDetailBytes writes that id, and fromBytes reads it back from serverResponseOffset once the
 * base header has decoded.
 */
package com.belritia.arrow.core.message.info.group.shield;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupShieldResponse extends ArrowResponse {
	private long requestId;

	public ReceiveGroupShieldResponse() {
		super(CommandDefine.SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_RESPONSE);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If the base header fails to decode, requestId is left unchanged and false is returned.
		if (super.fromBytes(data) == false)
			return false;
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(
				serverResponseOffset());
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data,
				bytesIndexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> pairList = new ArrayList<BytePair>();
		pairList.add(new BytePair(long.class, this.requestId));
		return BytesUtils.value2ByteArray(pairList);
	}
}
