package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomMessagePushRequest
 */
public class CustomMessagePushRequest extends CustomPushBaseRequest {

	/**
	 * Single-user push notice sent under SEND_NOTIFYCATION_REQUEST. Its layout matches
	 * CustomGroupPushMessageRequest without groupId.
	 */
	public CustomMessagePushRequest() {
		super(CommandDefine.SEND_NOTIFYCATION_REQUEST);
	}

	/**
	 * Copies requestId into the reply, so the reply carries the same id back to the sender.
	 */
	@Override
	public ArrowResponse createResponse() {
		CustomMessagePushResponse response = new CustomMessagePushResponse();
		response.setRequestId(getRequestId());
		return response;
	}

	/**
	 * 请求ID
	 */
	private long requestId;

	/**
	 * 发送方ID
	 */
	private int sourceId;

	/**
	 * 接受者ID
	 */
	private int receiveUserId;

	/**
	 * 通知类型
	 */
	private short noticeType;

	/**
	 * 通知内容
	 */
	private String noticeContent;

	/**
	 * 通知消息发送时间
	 */
	private long noticeTime;

	/**
	 * Getter method for property <tt>requestId</tt>.
	 * 
	 * @return property value of requestId
	 */
	public long getRequestId() {
		return requestId;
	}

	/**
	 * Setter method for property <tt>requestId</tt>.
	 * 
	 * @param requestId
	 *            value to be assigned to property requestId
	 */
	public void setRequestId(long requestId) {
		this.requestId = requestId;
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
	 * Getter method for property <tt>receiveUserId</tt>.
	 * 
	 * @return property value of receiveUserId
	 */
	public int getReceiveUserId() {
		return receiveUserId;
	}

	/**
	 * Setter method for property <tt>receiveUserId</tt>.
	 * 
	 * @param receiveUserId
	 *            value to be assigned to property receiveUserId
	 */
	public void setReceiveUserId(int receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	/**
	 * Getter method for property <tt>noticeType</tt>.
	 * 
	 * @return property value of noticeType
	 */
	public short getNoticeType() {
		return noticeType;
	}

	/**
	 * Setter method for property <tt>noticeType</tt>.
	 * 
	 * @param noticeType
	 *            value to be assigned to property noticeType
	 */
	public void setNoticeType(short noticeType) {
		this.noticeType = noticeType;
	}

	/**
	 * Getter method for property <tt>noticeContent</tt>.
	 * 
	 * @return property value of noticeContent
	 */
	public String getNoticeContent() {
		return noticeContent;
	}

	/**
	 * Setter method for property <tt>noticeContent</tt>.
	 * 
	 * @param noticeContent
	 *            value to be assigned to property noticeContent
	 */
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	/**
	 * Getter method for property <tt>noticeTime</tt>.
	 * 
	 * @return property value of noticeTime
	 */
	public long getNoticeTime() {
		return noticeTime;
	}

	/**
	 * Setter method for property <tt>noticeTime</tt>.
	 * 
	 * @param noticeTime
	 *            value to be assigned to property noticeTime
	 */
	public void setNoticeTime(long noticeTime) {
		this.noticeTime = noticeTime;
	}

	/**
	 * Must read in toDetailBytes order: requestId, sourceId, receiveUserId, noticeType,
	 * noticeContent, noticeTime. Returns false with fields unchanged if the base header fails to
	 * parse. A null decoded value throws NullPointerException when it is unboxed.
	 */
	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) {
			return false;
		}
		// Decoding starts after the base header. The shared index means each field's position
		// depends on every field read before it.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		receiveUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		noticeType = (Short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		noticeContent = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
		noticeTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		return true;
	}

	/**
	 * The field order here is the wire contract shared with fromBytes. Adding a field such as
	 * groupId means inserting it at the same position in both methods.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(int.class, receiveUserId));
		list.add(new BytePair(short.class, noticeType));
		list.add(new BytePair(String.class, noticeContent));
		list.add(new BytePair(long.class, noticeTime));
		return BytesUtils.value2ByteArray(list);
	}

}
