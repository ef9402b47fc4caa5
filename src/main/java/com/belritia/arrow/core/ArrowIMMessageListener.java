package com.belritia.arrow.core;

import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;

/**
 * @description 信息回调方法
 * 
 */
public interface ArrowIMMessageListener {

	/**
	 * 注册回调（接收普通消息回调）
	 */
	public void onReceiveMessage(SendMessageRequest msgRequest);


	/**
	 * 注册回调（发送消息成功回调）
	 */
	public void onSendMessageResponse(SendMessageResponse msgRequest);
	
	
	/**
	 * 注册回调（接收群消息回调）
	 */
	public void onReceiveGroupMessage(SendGroupMessageRequest msgRequest);

	/**
	 * 发送群消息响应
	 * @param msgRequest
	 */
	public void onSendGroupMessageResponse(SendGroupMessageResponse msgRequest);


}
