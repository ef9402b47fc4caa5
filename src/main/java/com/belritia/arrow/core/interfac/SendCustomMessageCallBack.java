package com.belritia.arrow.core.interfac;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

/**
 * @ClassName SendCustomMessageCallBack
 * @Description 发送消息回调
 */
public interface SendCustomMessageCallBack {

	/**
	 * 发送消息回调函数
	 * 
	 * @param clientMsgId
	 * @param chatInfo
	 */
	public void onSendCusTomMessageCallBack(long clientMsgId, ChatInfo chatInfo);

}
