/*
 * Carries a group shield setting under the SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_REQUEST
 * command. The setting is a request id, a group id and a shield value. toDetailBytes encodes these
 * fields as a long, an int and a short, and fromBytes decodes them in that same order.
 * createResponse pairs the request with a ReceiveGroupShieldResponse that echoes the request id.
 */
package com.belritia.arrow.core.message.info.group.shield;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupShieldRequest extends ArrowRequest {
	private long requestId;
	private int groupId;
	private short shield;

	public ReceiveGroupShieldRequest() {
		super(CommandDefine.SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_REQUEST);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public short getShield() {
		return shield;
	}

	public void setShield(short shield) {
		this.shield = shield;
	}

	@Override
	public ArrowResponse createResponse() {
		ReceiveGroupShieldResponse res = new ReceiveGroupShieldResponse();
		// Copying the request id into the reply lets the receiver match the response to this
		// request.
		res.setRequestId(this.getRequestId());
		return res;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// The base decode must succeed first; if it fails, no fields are read and they keep their
		// earlier values.
		if (super.fromBytes(data) == false)
			return false;
		// The index starts just past the base header at serverResponseOffset, and each
		// byteArray2Value call moves it forward, so these three reads must keep the order used in
		// toDetailBytes.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(
				serverResponseOffset());
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data,
				bytesIndexObject);
		this.groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data,
				bytesIndexObject);
		this.shield = (Short) BytesUtils.byteArray2Value(Short.class, data,
				bytesIndexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> pairList = new ArrayList<BytePair>();
		// The order of these pairs is the wire layout and must match the reads in fromBytes.
		pairList.add(new BytePair(long.class, this.requestId));
		pairList.add(new BytePair(int.class, this.groupId));
		pairList.add(new BytePair(short.class, this.shield));
		return BytesUtils.value2ByteArray(pairList);
	}

}
