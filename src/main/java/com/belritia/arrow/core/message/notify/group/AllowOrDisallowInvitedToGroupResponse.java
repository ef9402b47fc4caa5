/*
 * Acknowledges an allow/disallow decision with a result code. It writes requestId, taken from the
 * base class, and then result, and reads them back in that order. It gets its command id from a
 * literal in its public constructor.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AllowOrDisallowInvitedToGroupResponse extends NotifyBaseResponse{

	private int result;
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * The command id is a literal here rather than a CommandDefine constant. The package-private
	 * constructor accepts any id.
	 */
	public AllowOrDisallowInvitedToGroupResponse() {
		this((short)0x312);
	}
	
	AllowOrDisallowInvitedToGroupResponse(short commandId) {
		super(commandId);
	}

	
	/**
	 * requestId is read from the base class, so it must be set, as createResponse does, before the
	 * response is turned into bytes.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, getRequestId()));
		list.add(new BytePair(int.class, result));
		return BytesUtils.value2ByteArray(list);
	}

	/**
	 * Returns false if the base class rejects the bytes. Otherwise it restores requestId through
	 * setRequestId and then reads result from the next position.
	 */
	@Override
	public boolean fromBytes(byte[] bytes) {
		if (!super.fromBytes(bytes)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesInt = new BytesUtils.BytesIndexObject(serverResponseOffset());
		setRequestId((Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt));
		result = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		return true;
	}
	
	
}
