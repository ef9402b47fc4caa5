/*
 * Text chat message sent from one user to another, given a fresh server message id and encoded as
 * a flat field sequence after the shared header. toDetailBytes and fromBytes walk the same six
 * fields in the same order, so they must be changed together. createResponse builds the
 * acknowledgement, which echoes the server message id.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendMessageRequest extends MessageBaseRequest{
	private String sendMessageUserName;
	private String sendMessageUserIcon;
	
	
	private int sendMessageUserId;

	/**
	 * Defaults to the construction time in milliseconds; fromBytes replaces it with the value
	 * carried in the bytes.
	 */
	private long chatRecordReceiveTime = System.currentTimeMillis();
	
	public String getSourceName() {
		return sendMessageUserName;
	}


	public void setSourceName(String sendMessageUserName) {
		this.sendMessageUserName = sendMessageUserName;
	}


	public String getSourceIcon() {
		return sendMessageUserIcon;
	}


	public void setSourceIcon(String sendMessageUserIcon) {
		this.sendMessageUserIcon = sendMessageUserIcon;
	}
	
	public int getSourceId() {
		return sendMessageUserId;
	}


	public void setSourceId(int sendMessageUserId) {
		this.sendMessageUserId = sendMessageUserId;
	}
	
	


	public long getChatRecordReceiveTime() {
		return chatRecordReceiveTime;
	}

	public void setChatRecordReceiveTime(long chatRecordReceiveTime) {
		this.chatRecordReceiveTime = chatRecordReceiveTime;
	}


	/**
	 * Each new instance draws its own id from MessageIdCreator, and decoding into that instance
	 * overwrites the id with the one read from the bytes.
	 */
	public SendMessageRequest(){
		super(CommandDefine.SEND_MESSAGE_REQUEST);
		this.messageFormat = MessageFormat.TEXT;
		this.serverMessageId = MessageIdCreator.instance().createId();
	}
	

	@Override
	protected byte[] toDetailBytes(){
		 // Field order is receiver id, sender id, server message id, format, content, receive
		 // time; all but the sender id and receive time are inherited fields.
		 List<BytePair> list = new ArrayList<BytePair> ();
		 list.add(new BytePair(int.class, receiveMessageUserId));	 
		 list.add(new BytePair(int.class, sendMessageUserId));
		 list.add(new BytePair(long.class, serverMessageId));
		 list.add(new BytePair(MessageFormat.class, messageFormat));
		 list.add(new BytePair(String.class, messageContent));
		 list.add(new BytePair(long.class, chatRecordReceiveTime));
		 return BytesUtils.value2ByteArray(list);
	}
	
	

	@Override
	public ArrowResponse createResponse(){
		// Result 0 marks success; dateTime and sendMessageRequestId stay at their default of 0.
		SendMessageResponse response = new SendMessageResponse();
		response.setResult(ArrowResponse.RESPONSE_SUCCESS);
		response.setMessageId(this.getServerMessageId());
		return response;
	}
	
	@Override
	public boolean fromBytes(byte[] bytes){
		if (!super.fromBytes(bytes)){
			return false;
		}
		// Offset 4 skips the two-byte length and the two-byte command id; all reads share obj as
		// one cursor, so their order must mirror toDetailBytes.
		int startIndex =  this.serverResponseOffset();
		BytesUtils.BytesIndexObject obj = new BytesUtils.BytesIndexObject(startIndex);
		this.receiveMessageUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, bytes, obj);		
		this.sendMessageUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, bytes, obj);
		this.serverMessageId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);
		this.messageFormat = (MessageFormat) BytesUtils.byteArray2Value(MessageFormat.class, bytes,obj);
		this.messageContent  = (String) BytesUtils.byteArray2Value(String.class, bytes, obj);
		this.chatRecordReceiveTime = (Long) BytesUtils.byteArray2Value(Long.class, bytes, obj);

		return true;
	}
	

	
}
