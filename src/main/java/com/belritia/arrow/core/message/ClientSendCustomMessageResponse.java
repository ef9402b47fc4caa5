package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ClientSendCustomMessageResponse
 */
public class ClientSendCustomMessageResponse extends ArrowResponse {

	/**
	 * Reply to SEND_CUSTOM_SERVER_MESSAGE_REQUEST. It carries result, msgId, sendTime and
	 * clientMsgId.
	 */
	public ClientSendCustomMessageResponse() {
		super(CommandDefine.SEND_CUSTOM_SERVER_MESSAGE_RESPONSE);
	}

	/**
	 * 信息状态
	 */
	private int result;

	/**
	 * 消息id
	 */
	private long msgId;

	/**
	 * 发送时间
	 */
	private long sendTime;
	/**
	 * 客户端消息序号
	 */
	private long clientMsgId;

	/**
	 * Getter method for property <tt>result</tt>.
	 * 
	 * @return property value of result
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Setter method for property <tt>result</tt>.
	 * 
	 * @param result
	 *            value to be assigned to property result
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Getter method for property <tt>msgId</tt>.
	 * 
	 * @return property value of msgId
	 */
	public long getMsgId() {
		return msgId;
	}

	/**
	 * Setter method for property <tt>msgId</tt>.
	 * 
	 * @param msgId
	 *            value to be assigned to property msgId
	 */
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	/**
	 * Getter method for property <tt>sendTime</tt>.
	 * 
	 * @return property value of sendTime
	 */
	public long getSendTime() {
		return sendTime;
	}

	/**
	 * Setter method for property <tt>sendTime</tt>.
	 * 
	 * @param sendTime
	 *            value to be assigned to property sendTime
	 */
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * Getter method for property <tt>clientMsgId</tt>.
	 * 
	 * @return property value of clientMsgId
	 */
	public long getClientMsgId() {
		return clientMsgId;
	}

	/**
	 * Setter method for property <tt>clientMsgId</tt>.
	 * 
	 * @param clientMsgId
	 *            value to be assigned to property clientMsgId
	 */
	public void setClientMsgId(long clientMsgId) {
		this.clientMsgId = clientMsgId;
	}

	/**
	 * Wire order is result, msgId, sendTime, clientMsgId. fromBytes must read exactly this
	 * sequence, so change both methods together.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(int.class, result));
		list.add(new BytePair(long.class, msgId));
		list.add(new BytePair(long.class, sendTime));
		list.add(new BytePair(long.class, clientMsgId));
		return BytesUtils.value2ByteArray(list);
	}

	/**
	 * Returns false without touching any field when the base header fails to parse. Otherwise
	 * decoding starts at serverResponseOffset(). A null decoded value would throw
	 * NullPointerException when it is unboxed into a primitive field.
	 */
	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		result = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		msgId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		sendTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		clientMsgId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		return true;
	}
}
