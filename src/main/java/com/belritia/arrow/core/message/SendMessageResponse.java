/*
 * Acknowledgement for a sent chat message, holding a result code, the message id, a timestamp and
 * the id of the originating request. toDetailBytes writes these four values in a fixed order, and
 * fromBytes reads them back in that order, starting after the four-byte header.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendMessageResponse extends ArrowResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public long getSendMessageRequestId() {
		return sendMessageRequestId;
	}

	public void setSendMessageRequestId(long sendMessageRequestId) {
		this.sendMessageRequestId = sendMessageRequestId;
	}

	/**
	 * Set to 0, ArrowResponse.RESPONSE_SUCCESS, when built by SendMessageRequest.createResponse.
	 */
	private int result;
	private long messageId;
	private long dateTime;
	private long sendMessageRequestId;
	
	public SendMessageResponse(){
		super(CommandDefine.SEND_MESSAGE_RESPONSE);
	}
	
	@Override
	protected byte[] toDetailBytes(){
		 List<BytePair> list = new ArrayList<BytePair> ();
		 list.add(new BytePair(int.class, result));	
		 list.add(new BytePair(long.class, messageId));
		 list.add(new BytePair(long.class, dateTime));
		 list.add(new BytePair(long.class, sendMessageRequestId));
		 return BytesUtils.value2ByteArray(list);
	}
	
	@Override
	public boolean fromBytes(byte[] bytes){
		// Starts at offset 4, past the length and command id, and reuses one cursor for all four
		// reads; the header itself is not decoded here, so commandId keeps the value set by the
		// constructor.
		int startIndex = this.serverResponseOffset();
		BytesUtils.BytesIndexObject obj = new BytesUtils.BytesIndexObject(startIndex);
		this.result = (Integer) BytesUtils.byteArray2Value(Integer.class, bytes,obj);
		this.messageId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		this.dateTime = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		this.sendMessageRequestId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		return true;
	}
	

}
