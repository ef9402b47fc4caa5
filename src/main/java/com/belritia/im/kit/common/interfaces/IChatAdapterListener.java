package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.TextChatBean;

/**
 * Resend requests from the chat adapter for text, audio and image messages. Each request passes
 * the list position together with the message bean.
 */
public interface IChatAdapterListener {

	/**
	 * 重发文本信息
	 * 
	 * @param position
	 * @param chatBaseBean
	 */
	void reSendTextMessage(int position, TextChatBean chatBaseBean);

	/**
	 * 重发语音信息
	 * 
	 * @param position
	 * @param chatBaseBean
	 */
	void reSendAudioMessage(int position, AudioChatBean chatBaseBean);

	/**
	 * 重发图片信息
	 * 
	 * @param position
	 * @param chatBaseBean
	 */
	void reSendImageMessage(int position, ImageChatBean chatBaseBean);
}
