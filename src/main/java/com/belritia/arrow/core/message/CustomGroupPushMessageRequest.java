package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomGroupPushMessageRequest
 */
public class CustomGroupPushMessageRequest extends CustomPushBaseRequest {

	/**
	 * Group push notice sent under SEND_GROUP_NOTIFYCATION_REQUEST. It has the same fields as
	 * CustomMessagePushRequest plus groupId.
	 */
	public CustomGroupPushMessageRequest() {
		super(CommandDefine.SEND_GROUP_NOTIFYCATION_REQUEST);
	}

	/**
	 * The reply is given this request's requestId, so it carries the same id back to the sender.
	 */
	@Override
	public ArrowResponse createResponse() {
		CustomGroupPushMessageResponse response = new CustomGroupPushMessageResponse();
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
	 * 群id
	 */
	private int groupId;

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
	 * Getter method for property <tt>groupId</tt>.
	 * 
	 * @return property value of groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * Setter method for property <tt>groupId</tt>.
	 * 
	 * @param groupId
	 *            value to be assigned to property groupId
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * Read order must mirror toDetailBytes: requestId, sourceId, receiveUserId, groupId,
	 * noticeType, noticeContent, noticeTime. Returns false with all fields unchanged if the base
	 * header fails to parse.
	 */
	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) {
			return false;
		}
		// Decoding begins after the base header, at serverResponseOffset(). Every read below
		// shares this index, so each field is found only by reading all earlier ones in order.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		receiveUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		noticeType = (Short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		noticeContent = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
		noticeTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		return true;
	}

	/**
	 * groupId is written between receiveUserId and noticeType. This is neither its declaration
	 * position nor a place CustomMessagePushRequest has, so the two push layouts cannot be decoded
	 * with each other's class. Any field change here must be repeated at the same position in
	 * fromBytes.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(int.class, receiveUserId));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(short.class, noticeType));
		list.add(new BytePair(String.class, noticeContent));
		list.add(new BytePair(long.class, noticeTime));
		return BytesUtils.value2ByteArray(list);
	}

}
