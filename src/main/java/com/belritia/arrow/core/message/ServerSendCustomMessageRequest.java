/*
 * Server-originated push of raw binary content to a target id, using command id 1031 and answered
 * by a ServerSendCustomMessageResponse with command id 1032. toDetailBytes lays out six fields,
 * and fromBytes decodes them in the same order after the base class has checked the buffer and
 * read the command id. Content travels as a byte array, so only the separate messageFormat short
 * describes its format.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerSendCustomMessageRequest extends ArrowRequest{

	public ServerSendCustomMessageRequest(){
		super((short) 1031);
	}
	
	@Override
	public ArrowResponse createResponse() {
		// The response's send time is the moment it is created, not this request's sendTime; its
		// message id echoes this request's messageId.
		ServerSendCustomMessageResponse response = new ServerSendCustomMessageResponse();
		response.setResult(ArrowResponse.RESPONSE_SUCCESS);
		response.setSendTime(System.currentTimeMillis());
		response.setMsgId(messageId);
		return response;
	}
	

	@Override
	protected byte[] toDetailBytes() {
		 // Layout is server id (short), target id (int), message id (long), content (byte array),
		 // send time (long), format (short).
		 List<BytePair> list = new ArrayList<BytePair> ();
		 list.add(new BytePair(short.class, serverId));
		 list.add(new BytePair(int.class, targetId));
		 list.add(new BytePair(long.class, messageId));
		 list.add(new BytePair(byte[].class, messageContent));
		 list.add(new BytePair(long.class, sendTime));
		 list.add(new BytePair(short.class, messageFormat));
		 return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] bytes) {	
		// Null buffers and buffers shorter than 6 bytes are rejected before any field is read.
		if (!super.fromBytes(bytes)){
			return false;
		}
		// All reads share obj, starting past the 4-byte header, so the sequence must stay aligned
		// with toDetailBytes.
		int startIndex =  this.serverResponseOffset();
		BytesUtils.BytesIndexObject obj = new BytesUtils.BytesIndexObject(startIndex);
		this.serverId = (Short) BytesUtils.byteArray2Value(Short.class, bytes, obj);
		this.targetId = (Integer) BytesUtils.byteArray2Value(Integer.class, bytes, obj);
		this.messageId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		this.messageContent = (byte[]) BytesUtils.byteArray2Value(byte[].class, bytes, obj);
		this.sendTime = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		this.messageFormat = (Short) BytesUtils.byteArray2Value(Short.class, bytes, obj);
		return true;
	}

	public short getServerId() {
		return serverId;
	}

	public void setServerId(short serverId) {
		this.serverId = serverId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public short getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(short messageFormat) {
		this.messageFormat = messageFormat;
	}

	public byte[] getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(byte[] messageContent) {
		this.messageContent = messageContent;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	private short serverId;
	private int targetId;
	private long messageId;
	private short messageFormat;
	private byte[] messageContent;
	private long sendTime;
	
	/**
	 * Builds a sample request with fixed values and passes its detail bytes to fromBytes; nothing
	 * is printed or checked.
	 */
	public static void main(String[] args) {
		ServerSendCustomMessageRequest request = new ServerSendCustomMessageRequest();
		request.setMessageId(1700);
		request.setSendTime(System.currentTimeMillis());
		request.setServerId((short)1);
		request.setMessageFormat((short)1);
		request.setTargetId(100525);
		request.setMessageContent(("aaaa").getBytes());
		request.fromBytes(request.toDetailBytes());
	}
	
}
