package com.belritia.im.kit.common.interfaces;

import android.view.View;

import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.module.chat.module.raw.ChatRaw;

/**
 * 消息条目点击监听
 */
public interface ChatRawItemClickListener {
	/**
	 * 气泡点击
	 * 
	 * @param contentView
	 * @param chatRaw
	 * @param chatBaseBean
	 * @param position
	 */
	public boolean onBubbleClick(View contentView, ChatRaw chatRaw, BaseChatBean chatBaseBean, int position);

	/**
	 * 气泡长按
	 * 
	 * @param contentView
	 * @param chatRaw
	 * @param chatBaseBean
	 * @param position
	 */
	public void onBubbleLongClick(View contentView, ChatRaw chatRaw, BaseChatBean chatBaseBean, int position);

	/**
	 * 头像点击
	 * 
	 * @param view
	 * @param chatRaw
	 * @param baseBean
	 * @param position
	 */
	public void onPersonHeadClick(View view, ChatRaw chatRaw, BaseChatBean baseBean, int position);

	/**
	 * 头像长按
	 * 
	 * @param view
	 * @param chatRaw
	 * @param baseBean
	 * @param position
	 */
	public void onPersonHeadLongClick(View view, ChatRaw chatRaw, BaseChatBean baseBean, int position);

	/**
	 * 重发点击
	 * 
	 * @param view
	 * @param chatRaw
	 * @param progView
	 * @param baseBean
	 * @param position
	 */
	public void onResendClick(View view, ChatRaw chatRaw, View progView, BaseChatBean baseBean, int position);

}
