/*
 * Reply to ReceiveFriendShieldRequest, which fills in the request id through its createResponse;
 * that id is the entire payload.
 */
package com.belritia.arrow.core.message.info.friend.shield;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveFriendShieldResponse extends ArrowResponse {
	private long requestId;
	public ReceiveFriendShieldResponse() {
		super(CommandDefine.SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_RESPONSE);
	}
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If super.fromBytes returns false, the method returns before requestId is decoded.
		if (!super.fromBytes(data))
			return false;
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		// The single long written here is what fromBytes reads back, starting at
		// serverResponseOffset.
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, this.requestId));
		return BytesUtils.value2ByteArray(list);
	}

}
