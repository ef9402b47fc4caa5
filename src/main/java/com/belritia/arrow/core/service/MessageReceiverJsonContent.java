/*
 * Pairs a message type string with a request string, for messages carried as JSON content. The two
 * constants are the type values the code gives, one for group invitations and one for being added
 * to a group.
 */
package com.belritia.arrow.core.service;

public class MessageReceiverJsonContent {
	/**
	 * 邀请加入群组
	 */
	public static final String AllowOrDisallowInvitedToGroupRequest = "AllowOrDisallowInvitedToGroupRequest";
	
	/**
	 * 拉入群组
	 */
	public static final String AllowOrDisallowUserAddedToGroupRequest = "AllowOrDisallowUserAddedToGroupRequest";
	
	/**
	 * Expected to hold one of the constants above, though the setter accepts any string.
	 */
	private String messageType;
	private String request;
	
	public MessageReceiverJsonContent() {
		super();
	}
	public MessageReceiverJsonContent(String messageType, String request) {
		super();
		this.messageType = messageType;
		this.request = request;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getRequest() {
		return request;
	}
	public void setRequest(String request) {
		this.request = request;
	}
	
	
}
