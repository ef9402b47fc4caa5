/*
 * Reply to a group send request. It holds five numeric fields, which toDetailBytes writes in the
 * order result, groupId, messageId, dateTime, sendMessageRequestId. fromBytes reads them back in
 * the same order, starting at the offset after the header. SendGroupMessageRequest.createResponse
 * fills only messageId and result.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGroupMessageResponse extends ArrowResponse {
	/**
	 * 结果
	 */
	private int result;

	/**
	 * 群组ID
	 */
	private int groupId;

	/**
	 * 消息ID
	 */
	private long messageId;

	/**
	 * 请求过来的时间
	 */
	private long dateTime;
	/**
	 * 发送消息的请求ID
	 */
	private long sendMessageRequestId;

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Widens the int field to long for the caller; setGroupId still takes an int.
	 */
	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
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

	public SendGroupMessageResponse() {
		super(CommandDefine.SEND_GROUP_MESSAGE_RESPONSE);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// Wire order; fromBytes must read these five values in the same sequence.
		list.add(new BytePair(int.class, result));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(long.class, messageId));
		list.add(new BytePair(long.class, dateTime));
		list.add(new BytePair(long.class, sendMessageRequestId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		boolean result;
		if (!super.fromBytes(data)) {
			// On header failure the fields are left untouched.
			result = false;
		} else {
			// Integer.class serves the first read only; the later reads name their types inline.
			Class<Integer> type = Integer.class;
			int offset = serverResponseOffset();
			// One cursor shared by the five reads, each advancing it past the value it decodes.
			BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(offset);
			// The local variable result shadows the field, so the field is reached through this.
			this.result = (Integer) BytesUtils.byteArray2Value(type, data, bytesIndexObject);
			this.groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
			this.messageId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
			this.dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
			this.sendMessageRequestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
			// Sets the local return flag, not the field.
			result = true;
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "SendGroupMessageResponse [result=" + result + ", groupId="
				+ groupId + ", messageId=" + messageId + ", dateTime="
				+ dateTime + ", sendMessageRequestId=" + sendMessageRequestId
				+ "]";
	}
}
