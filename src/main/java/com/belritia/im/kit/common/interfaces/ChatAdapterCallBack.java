package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.model.chat.LocationBean;
import com.belritia.im.kit.model.chat.RedPacketChatBean;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.model.chat.VedioChatBean;
import com.belritia.im.kit.module.chat.module.raw.ChatVideoRaw;

import java.util.List;

/**
 * Callbacks from the chat list adapter to its host, covering the big-picture view, head taps,
 * location taps, video taps, red packets and relaying.
 */
public interface ChatAdapterCallBack {
	/**
	 * 大图查看回调
	 * 
	 * @param imageDatas
	 * @param pos
	 */
	void showBigPicCallBack(List<ImagePagerBean> imageDatas, int pos);

	/**
	 * 头像点击
	 * 
	 * @param baseChatBean
	 */
	void personHeadClickCallBack(BaseChatBean baseChatBean);

	/**
	 * 地址点击
	 * 
	 * @param bean
	 */
	void locationClickCallBack(LocationBean bean);

	/**
	 * 视频item点击
	 * 
	 * @param chatVideoRaw
	 * @param baseBean
	 */
	void videoClickCallBack(ChatVideoRaw chatVideoRaw, VedioChatBean baseBean);

	/**
	 * 发红包接口回调
	 * 
	 * @param bean
	 * @param packetType
	 */
	void onChatRedPacketCallBack(RedPacketChatBean bean, int packetType);

	/**
	 * 转发回调
	 * 
	 * @param turnSendBean
	 */
	void relayCallBack(TurnSendBean turnSendBean);
}
