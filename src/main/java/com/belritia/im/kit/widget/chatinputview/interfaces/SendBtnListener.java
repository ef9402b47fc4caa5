package com.belritia.im.kit.widget.chatinputview.interfaces;

/**
 * @ClassName: SendBtnListener
 * @Description: 是否显示发送或者加号按钮
 */
public interface SendBtnListener {

	// 显示发送按钮
	void showSendBtn();

	// 显示加号按钮
	void hideSendBtn();
}
