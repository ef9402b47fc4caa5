/*
 * Carries a friend id and a short shield value along with a request id, encoded as a long, an int
 * and a short in that order. fromBytes decodes the same three fields starting at the superclass
 * offset. createResponse builds a ReceiveFriendShieldResponse that holds the same request id.
 */
package com.belritia.arrow.core.message.info.friend.shield;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveFriendShieldRequest extends ArrowRequest {
	private long requestId;
	private  int friendId;
	private short shield;
	
	public ReceiveFriendShieldRequest() {
		super(CommandDefine.SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_REQUEST);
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

	public short getShield() {
		return shield;
	}

	public void setShield(short shield) {
		this.shield = shield;
	}

	@Override
	public ArrowResponse createResponse() {
		// Only the request id passes to the reply; the friend id and shield are not carried back.
		ReceiveFriendShieldResponse res = new ReceiveFriendShieldResponse();
		res.setRequestId(this.getRequestId());
		return res;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data))
			return false;
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		// Reads must follow the order in which toDetailBytes writes; the index object moves past
		// each value, so the int and then the short are taken from where the long ended.
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		this.friendId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, indexObject);
		this.shield = (Short) BytesUtils.byteArray2Value(Short.class, data, indexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, this.requestId));
		list.add(new BytePair(int.class, this.friendId));
		// The shield is written as a short, so fromBytes must read it as a Short to stay aligned
		// with the bytes.
		list.add(new BytePair(short.class, this.shield));
		return BytesUtils.value2ByteArray(list);
	}

}
