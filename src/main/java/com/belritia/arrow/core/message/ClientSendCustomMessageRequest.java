package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ClientSendCustomMessageRequest
 * @Description 客户端发送自定义消息
 */
public class ClientSendCustomMessageRequest extends ArrowRequest {

	/**
	 * Request carrying a custom group server message, sent under
	 * SEND_CUSTOM_SERVER_MESSAGE_REQUEST. Its reply type is ClientSendCustomMessageResponse.
	 */
	public ClientSendCustomMessageRequest() {
		super(CommandDefine.SEND_CUSTOM_SERVER_MESSAGE_REQUEST);
	}

	/**
	 * Returns a new response with every field at its default value. Nothing from this request,
	 * such as messageId, is copied into it.
	 */
	@Override
	public ArrowResponse createResponse() {
		return new ClientSendCustomMessageResponse();
	}

	/**
	 * 发送方ID
	 */
	private int sourceId;

	/**
	 * 消息ID
	 */
	private long messageId;

	/**
	 * 自定义消息群服务器编号
	 */
	private short customServerId;

	/**
	 * 消息格式
	 */
	private short messageFormat;

	/**
	 * 消息内容
	 */
	private byte[] messageContent;

	/**
	 * 发送时间
	 */
	private long sendTime;

	/**
	 * Wire order is sourceId, messageId, customServerId, messageContent, sendTime, messageFormat,
	 * which is not the field declaration order. fromBytes reads this same sequence, so any
	 * reorder, insertion or type change must be made in both methods together.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(long.class, messageId));
		list.add(new BytePair(short.class, customServerId));
		list.add(new BytePair(byte[].class, messageContent));
		list.add(new BytePair(long.class, sendTime));
		list.add(new BytePair(short.class, messageFormat));
		return BytesUtils.value2ByteArray(list);
	}

	/**
	 * Returns false and leaves every field untouched when the base header fails to parse.
	 */
	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) {
			return false;
		}
		// Decoding starts at serverResponseOffset(), past the header already consumed by
		// super.fromBytes. The same index object is passed to every read below, which consume the
		// fields one after another.
		BytesUtils.BytesIndexObject bytesObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// Each cast unboxes the decoded value, so a null result throws NullPointerException here
		// instead of returning false.
		sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
		messageId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesObject);
		customServerId = (Short) BytesUtils.byteArray2Value(Short.class, data, bytesObject);
		messageContent = (byte[]) BytesUtils.byteArray2Value(byte[].class, data, bytesObject);
		sendTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesObject);
		messageFormat = (Short) BytesUtils.byteArray2Value(Short.class, data, bytesObject);
		return true;
	}

	/**
	 * Getter method for property <tt>sourceId</tt>.
	 * 
	 * @return property value of sourceId
	 */
	public int getSourceId() {
		return sourceId;
	}

	/**
	 * Setter method for property <tt>sourceId</tt>.
	 * 
	 * @param sourceId
	 *            value to be assigned to property sourceId
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * Getter method for property <tt>messageId</tt>.
	 * 
	 * @return property value of messageId
	 */
	public long getMessageId() {
		return messageId;
	}

	/**
	 * Setter method for property <tt>messageId</tt>.
	 * 
	 * @param messageId
	 *            value to be assigned to property messageId
	 */
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	/**
	 * Getter method for property <tt>customServerId</tt>.
	 * 
	 * @return property value of customServerId
	 */
	public short getCustomServerId() {
		return customServerId;
	}

	/**
	 * Setter method for property <tt>customServerId</tt>.
	 * 
	 * @param customServerId
	 *            value to be assigned to property customServerId
	 */
	public void setCustomServerId(short customServerId) {
		this.customServerId = customServerId;
	}

	/**
	 * Getter method for property <tt>messageFormat</tt>.
	 * 
	 * @return property value of messageFormat
	 */
	public short getMessageFormat() {
		return messageFormat;
	}

	/**
	 * Setter method for property <tt>messageFormat</tt>.
	 * 
	 * @param messageFormat
	 *            value to be assigned to property messageFormat
	 */
	public void setMessageFormat(short messageFormat) {
		this.messageFormat = messageFormat;
	}

	/**
	 * Getter method for property <tt>messageContent</tt>.
	 * 
	 * @return property value of messageContent
	 */
	public byte[] getMessageContent() {
		return messageContent;
	}

	/**
	 * Setter method for property <tt>messageContent</tt>.
	 * 
	 * @param messageContent
	 *            value to be assigned to property messageContent
	 */
	public void setMessageContent(byte[] messageContent) {
		this.messageContent = messageContent;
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

}
