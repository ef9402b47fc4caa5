/*
 * Carries a group chat message. Construction draws a new id from MessageIdCreator and defaults the
 * format to TEXT. toDetailBytes writes seven fields in a fixed order, and fromBytes reads them
 * back in that order after the header handled by super.fromBytes, so the two methods must change
 * together. The source and group name and icon fields are kept only in memory, because neither
 * method writes or reads them.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送群消息
 */
public class SendGroupMessageRequest extends MessageBaseRequest {

	private int groupId;

	/**
	 * Defaults to construction time, as in SendMessageRequest: MessageResponseManager fails a
	 * message still unacknowledged a minute after this time. fromBytes overwrites it.
	 */
	private long chatRecordReceiveTime = System.currentTimeMillis();
	
	private String sourceName;
	
	private String sourceIcon;
	
	private String groupIcon;
	
	private String groupName;
	
	private int sourceId;
	
	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceIcon() {
		return sourceIcon;
	}

	public void setSourceIcon(String sourceIcon) {
		this.sourceIcon = sourceIcon;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * These overrides use the same inherited fields as MessageBaseRequest's accessors, so their
	 * behavior matches the base versions.
	 */
	@Override
	public long getServerMessageId() {
		return serverMessageId;
	}

	@Override
	public void setServerMessageId(long messageId) {
		this.serverMessageId = messageId;
	}

	@Override
	public int getUserId() {
		return receiveMessageUserId;
	}

	@Override
	public void setUserId(int userId) {
		this.receiveMessageUserId = userId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	@Override
	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	@Override
	public String getMessageContent() {
		return messageContent;
	}

	@Override
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public long getChatRecordReceiveTime() {
		return chatRecordReceiveTime;
	}

	public void setChatRecordReceiveTime(long chatRecordReceiveTime) {
		this.chatRecordReceiveTime = chatRecordReceiveTime;
	}

	public SendGroupMessageRequest() {
		super(CommandDefine.SEND_GROUP_MESSAGE_REQUEST);
		// Every instance draws a new id, even one about to be filled by fromBytes, which then
		// replaces it.
		serverMessageId = MessageIdCreator.instance().createId();
		// Gives toDetailBytes a non-null format when a caller never sets one.
		messageFormat = MessageFormat.TEXT;
	}

	@Override
	protected byte[] toDetailBytes() {
		// Field order here is the wire layout that fromBytes relies on.
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, serverMessageId));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(int.class, receiveMessageUserId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(MessageFormat.class, messageFormat));
		// Inherited fields not listed here, such as fileUrlContent, chatMessageId and sendStatus,
		// are not sent.
		list.add(new BytePair(String.class, messageContent));
		list.add(new BytePair(long.class, chatRecordReceiveTime));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public ArrowResponse createResponse() {
		// Only the message id and a result of 0 are set; groupId, dateTime and
		// sendMessageRequestId stay 0.
		SendGroupMessageResponse res = new SendGroupMessageResponse();
		res.setMessageId(getServerMessageId());
		res.setResult(0);
		return res;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		boolean result;
		// On header failure nothing is parsed and the fields keep their previous values.
		if (!super.fromBytes(data)) {
			result = false;
		} else {
			Class<Long> type = Long.class;
			// Index in data where this command's own fields begin, after the part read by
			// super.fromBytes.
			int start = serverResponseOffset();
			// A single cursor advanced by each read, which is why the reads below must follow the
			// write order of toDetailBytes.
			BytesUtils.BytesIndexObject bytesObject = new BytesUtils.BytesIndexObject(start);
			// If a read here returned null, unboxing into the primitive field would throw
			// NullPointerException rather than return false.
			serverMessageId = (Long) BytesUtils.byteArray2Value(type, data, bytesObject);
			groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
			receiveMessageUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
			sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
			messageFormat = (MessageFormat) BytesUtils.byteArray2Value(MessageFormat.class, data, bytesObject);
			messageContent = (String) BytesUtils.byteArray2Value(String.class, data, bytesObject);
			chatRecordReceiveTime = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesObject);
			result = true;
		}
		return result;
	}

}
