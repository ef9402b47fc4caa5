/*
 * Holds the fields shared by chat-message requests: receiving user, format, text or file content,
 * server and chat message ids, remark name, shield flag and send status. The base toDetailBytes
 * and createResponse return null. A concrete command therefore passes its command id to the
 * constructor and overrides both, as SendGroupMessageRequest does. The static getChatFileName
 * pulls the file name out of a stored file path.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.StringUtil;

public class MessageBaseRequest extends ArrowRequest {
	protected long serverMessageId;
	protected int receiveMessageUserId;
	protected MessageFormat messageFormat;
	protected String messageContent = "";// 消息内容,文件地址:文件服务器生成;文本:文本内容;地理位置:描述内容
	protected String fileUrlContent = "";// 文件地址,文件服务器生成
	protected long chatMessageId;
	private String remarkName;
	protected boolean isShield;
	/**
	 * 消息发送状态
	 */
	protected int sendStatus;
	
	public MessageBaseRequest(short commandId) {
		super(commandId);
	}

	@Override
	public ArrowResponse createResponse() {
		// No reply object at this level; callers get null unless a subclass overrides this.
		return null;
	}

	@Override
	protected byte[] toDetailBytes() {
		// Contributes no payload bytes; the concrete request writes its own fields.
		return null;
	}

	/**
	 * Exposes receiveMessageUserId under the userId name; setUserId writes the same field.
	 */
	public int getUserId() {
		return receiveMessageUserId;
	}

	public void setUserId(int receiveMessageUserId) {
		this.receiveMessageUserId = receiveMessageUserId;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getFileUrlContent() {
		return fileUrlContent;
	}

	public void setFileUrlContent(String fileUrlContent) {
		this.fileUrlContent = fileUrlContent;
	}
	
	public long getServerMessageId() {
		return serverMessageId;
	}

	public void setServerMessageId(long serverMessageId) {
		this.serverMessageId = serverMessageId;
	}

	public long getChatMessageId() {
		return chatMessageId;
	}

	public void setChatMessageId(long chatMessageId) {
		this.chatMessageId = chatMessageId;
	}
	
	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	// 文件名位于最后一个 "###" 之后
	public static String getChatFileName(String fileUrlPath) {
		String chatFileName = null;
		// Null or empty input, as StringUtil.isEmpty judges it, yields null.
		if (StringUtil.isEmpty(fileUrlPath)) {
			chatFileName = null;
		} else {
			String temp = "###";
			// Cuts after the last marker: for "a###b###report.pdf" the last index is 5, and 5 plus
			// 3 gives 8, so the result is "report.pdf". With no marker the index is -1, so the
			// whole path is returned.
			chatFileName = fileUrlPath.substring(fileUrlPath.lastIndexOf(temp) < 0 ? 0 : fileUrlPath
					.lastIndexOf(temp) + temp.length());
		}
		return chatFileName;
	}

	public boolean isShield() {
		return isShield;
	}

	public void setShield(boolean isShield) {
		this.isShield = isShield;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
}
