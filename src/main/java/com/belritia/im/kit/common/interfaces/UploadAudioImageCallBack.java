/*
 * Handles the HTTP result of uploading an audio or image chat message and updates the message and
 * its sender. On failure it reports 0 to the optional SendImageCallBack, clears the bean's sending
 * and resending flags, restores an image's stored content to its local path, deletes the
 * compressed copy and asks the ChatMessageHandler to refresh. On success it reports 1, parses the
 * server JSON, writes the returned URL and message id onto the bean, and hands the bean to the
 * handler's send or resend timer task.
 */
package com.belritia.im.kit.common.interfaces;

import android.content.Context;
import android.util.Log;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.UpLoadFileCallBackBean;
import com.belritia.im.kit.module.chat.module.handler.ChatMessageHandler;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;

public class UploadAudioImageCallBack extends ArrowHttpProcessListener<String> {

	private BaseChatBean baseChatBean;
	private ChatMessageHandler handler;
	private SendImageCallBack sendImageCallBack;
	/**
	 * Set only by the three-argument constructor; used for the message lookups and updates.
	 */
	private Context context;

	public void setSendImageCallBack(SendImageCallBack sendImageCallBack) {
		this.sendImageCallBack = sendImageCallBack;
	}

	public UploadAudioImageCallBack(BaseChatBean baseChatBean, ChatMessageHandler handler) {
		this.baseChatBean = baseChatBean;
		this.handler = handler;
	}

	public UploadAudioImageCallBack(ChatMessageHandler handler) {
		this.handler = handler;
	}

	public UploadAudioImageCallBack(ChatMessageHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	public void setBaseChatBean(BaseChatBean baseChatBean) {
		this.baseChatBean = baseChatBean;
	}

	public BaseChatBean getBaseChatBean() {
		return baseChatBean;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		Log.e("ChatRaw", "-------------------------HttpCallBack onFailure-------------------------- ");
		// Status 0 reports failure to the optional image listener before any bean cleanup.
		if (null != sendImageCallBack) {
			sendImageCallBack.onImageSendListener(0);
		}

		if (baseChatBean != null) {
			baseChatBean.setSending(false);
			if (baseChatBean.isResending()) {
				baseChatBean.setResending(false);
			}
		}
		if (baseChatBean instanceof ImageChatBean) {
			ImageChatBean imageChatBean = (ImageChatBean) baseChatBean;
			// The memory cache is tried first, with the database as fallback for the same chat
			// message id.
			ChatInfo chatInfo = InfoMemoryManager.instance().queryMessage(imageChatBean.getChatMessageId());
			if (chatInfo == null) {
				chatInfo = MessageDBManager.instance().queryMessage(context, imageChatBean.getChatMessageId());
			}
			if (chatInfo != null) {
				// Stored content is pointed at the local absolute image path and saved through
				// MessageManager; an unbound service only prints the trace.
				chatInfo.setContent(imageChatBean.getImageAbsolutePath());
				try {
					MessageManager.instance().updateChatInfo(context, chatInfo);
				} catch (ServiceNotBindException e) {
					e.printStackTrace();
				}
			}
			// The compressed upload copy is deleted whether the upload failed or, below,
			// succeeded.
			if (!StringUtils.isEmpty(imageChatBean.getIamgeCompressPath()))
				FileUtils.deleteFile(imageChatBean.getIamgeCompressPath());
		}
		if (handler != null) {
			handler.notifyData();
		}
	}

	@Override
	public void onSuccess(String result) {
		if (null != sendImageCallBack) {
			sendImageCallBack.onImageSendListener(1);
		}
		UpLoadFileCallBackBean backBean = new Gson().fromJson(result, UpLoadFileCallBackBean.class);
		if (baseChatBean != null) {
			// The resending flag is read before it is cleared, since it later selects the resend
			// or send timer task.
			boolean isResending = baseChatBean.isResending();
			if (isResending) {
				baseChatBean.setResending(false);
			}
			// Stays 0 when reading the id throws.
			long messageId = 0;
			try {
				messageId = backBean.getMessageId();
			} catch (Exception e) {
			}

			if (baseChatBean instanceof AudioChatBean) {
				AudioChatBean audioChatBean = (AudioChatBean) baseChatBean;
				audioChatBean.setAudioUrlContent(backBean.getUrl());
			} else if (baseChatBean instanceof ImageChatBean) {
				ImageChatBean imageChatBean = (ImageChatBean) baseChatBean;
				// This lookup uses the bean's id before setChatMessageId below replaces it with
				// the server id, so the two steps must keep this order.
				ChatInfo chatInfo = InfoMemoryManager.instance().queryMessage(imageChatBean.getChatMessageId());
				if (chatInfo == null) {
					chatInfo = MessageDBManager.instance().queryMessage(context, imageChatBean.getChatMessageId());
				}
				if (chatInfo != null) {
					chatInfo.setContent(imageChatBean.getImageAbsolutePath());
					try {
						MessageManager.instance().updateChatInfo(context, chatInfo);
					} catch (ServiceNotBindException e) {
						e.printStackTrace();
					}
				}
				if (!StringUtils.isEmpty(imageChatBean.getIamgeCompressPath()))
					FileUtils.deleteFile(imageChatBean.getIamgeCompressPath());
				imageChatBean.setImageUrlContent(backBean.getUrl());
			}
			baseChatBean.setChatMessageId(messageId);
			if (handler != null) {

				if (isResending) {
					handler.executResendFileTimerTask(baseChatBean);
				} else {
					handler.executSendFileTimerTask(baseChatBean);
				}
			}
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
