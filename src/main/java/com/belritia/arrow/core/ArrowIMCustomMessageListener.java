package com.belritia.arrow.core;

import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;

/**
 * 留给开发者的消息回调
 * @description 各种消息通知回调处理接口
 */
public interface ArrowIMCustomMessageListener {

	/**
	 * 注册回调（自定义消息接收者回调）
	 */
	public void onReceiveCustomPushMessage(CustomMessagePushRequest msgRequest);

	/**
	 * 注册回调（群自定义消息接收者回调）
	 */
	public void onReceiveCustomGroupPushMessage(CustomGroupPushMessageRequest msgRequest);

	/**
	 * 回调给自定义消息发送消息的用户，标识该自定义消息服务器已经收到
	 */
	public void onReceiveClientSendCustomMessage(ClientSendCustomMessageResponse msgRequest);
	
	
	/**
	 * 服务器题设指令发送
	 * @param msgRequest
	 */
	public void onReceiveServerSendClientCustomMessage(ServerSendCustomMessageRequest msgRequest);
		
}
