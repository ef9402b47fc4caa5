package com.belritia.im.kit.module.chat.module.handler;

import com.belritia.im.kit.model.chat.BaseChatBean;

/**
 * @describe 收发消息的回调
 */
public interface MessageHandlerCallBack {

	/**
	 * 刷新消息
	 */
	void notifyData();

	/**
	 * 添加发送的消息到 数据源
	 * 
	 * @param baseChatBean
	 */

	void addSendMessageToDataSource(BaseChatBean baseChatBean);

}
