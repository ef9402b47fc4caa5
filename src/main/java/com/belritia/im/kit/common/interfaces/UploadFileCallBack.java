/*
 * Handles the HTTP result of uploading a file chat message, whose bean must be supplied with
 * setFileChatBean before the response arrives. Start, progress and failure are forwarded to the
 * ChatFileOperatingListener. On success, the server message id, URL and success status are written
 * onto the bean, and the bean goes to the ChatMessageHandler's send or resend timer task.
 */
package com.belritia.im.kit.common.interfaces;

import android.content.Context;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.FileChatParentBean;
import com.belritia.im.kit.model.chat.UpLoadFileCallBackBean;
import com.belritia.im.kit.module.chat.module.handler.ChatMessageHandler;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;

public class UploadFileCallBack extends ArrowHttpProcessListener<String> {
	private FileChatParentBean fileChatBean;
	private ChatFileOperatingListener chatFileOperatingListener;
	private ChatMessageHandler handler;

	public UploadFileCallBack(Context context, ChatFileOperatingListener chatFileOperatingListener, ChatMessageHandler handler) {
		this.chatFileOperatingListener = chatFileOperatingListener;
		this.handler = handler;
	}

	public FileChatParentBean getFileChatBean() {
		return fileChatBean;
	}

	public void setFileChatBean(FileChatParentBean fileChatBean) {
		this.fileChatBean = fileChatBean;
	}

	@Override
	public void onStart() {
		super.onStart();
		chatFileOperatingListener.onStart();
	}

	@Override
	public void onFailure(HttpException exception, String error) {

		// Failure clears the sending and resending flags, reports the error text, then asks the
		// handler to refresh.
		if (fileChatBean != null) {
			fileChatBean.setSending(false);
			if (fileChatBean.isResending()) {
				fileChatBean.setResending(false);
			}
		}
		chatFileOperatingListener.onFailure(error);
		if (handler != null) {
			handler.notifyData();
		}
	}

	@Override
	public void onSuccess(String result) {
		boolean isResending = false;
		if (fileChatBean != null) {
			// Captured before clearing because it decides between the resend and send timer tasks
			// below.
			isResending = fileChatBean.isResending();
			if (isResending) {
				fileChatBean.setResending(false);
			}
		}

		UpLoadFileCallBackBean bean = new Gson().fromJson(result, UpLoadFileCallBackBean.class);
		// Any exception while reading the parsed response is only printed; the listener and
		// handler calls after it still run.
		try {
			long chatServerMessageId = bean.getMessageId();
			fileChatBean.setSendMessageStatus(BaseChatBean.SEND_MESSAGE_SUCCESS);
			fileChatBean.setChatServerMessageId(chatServerMessageId);
			fileChatBean.setFileUrl(bean.getUrl());

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (chatFileOperatingListener != null)
			chatFileOperatingListener.onSuccess();
		if (handler != null) {
			if (isResending) {
				handler.executResendFileTimerTask(fileChatBean);
			} else {
				handler.executSendFileTimerTask(fileChatBean);
			}
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		if (fileChatBean != null && fileChatBean.isResending()) {
		}
		// Forwards the raw byte counts unchanged; no percentage is computed here.
		if (chatFileOperatingListener != null) {
			chatFileOperatingListener.onLoading(total, current);
		}
	}

}
