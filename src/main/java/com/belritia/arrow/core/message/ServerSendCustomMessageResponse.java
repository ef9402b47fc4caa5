/*
 * Reply to the custom server push under command id 1032, carrying a result code, the echoed
 * message id and a send time. Encoding and decoding walk the same three fields in the same order
 * after the four-byte header.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerSendCustomMessageResponse extends ArrowResponse {

	public ServerSendCustomMessageResponse() {
		super((short) 1032);
	}
	
	@Override
	protected byte[] toDetailBytes() {
		 List<BytePair> list = new ArrayList<BytePair> ();
		 list.add(new BytePair(int.class, result));
		 list.add(new BytePair(long.class, msgId));
		 list.add(new BytePair(long.class, sendTime));
		 return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] bytes) {
		// The base check fails for null input or input under 6 bytes, and in that case no field
		// here is touched.
		if (!super.fromBytes(bytes)){
			return false;
		}
		// Reads result, msgId, then sendTime, matching the order in toDetailBytes.
		int startIndex =  this.serverResponseOffset();
		BytesUtils.BytesIndexObject obj = new BytesUtils.BytesIndexObject(startIndex);
		this.result = (Integer) BytesUtils.byteArray2Value(Integer.class, bytes, obj);
		this.msgId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		this.sendTime = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		return true;
	}
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	private int result;
	private long msgId;
	private long sendTime;

}
