/*
 * Downloads a chat file message's URL to a local path with xUtils, then marks the message as
 * downloaded both on the bean and through MessageManager. The constructor captures the context,
 * listener, bean and target path; downLoad then issues one GET whose progress callback forwards
 * start, byte counts, failure and success to the optional ChatFileOperatingListener and shows
 * toasts on errors.
 */
package com.belritia.im.kit.common.interfaces;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.im.kit.model.chat.FileChatParentBean;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownFileCallBack {

	private Context context;
	private String sourceFileUrl;
	private String saveFileAbsolutePath;
	private ChatFileOperatingListener chatFileOperatingListener;
	/**
	 * Byte total from the first downloading progress report; -1 means none has been received yet.
	 */
	private long totalSize = -1;
	private FileChatParentBean bean;

	public DownFileCallBack(Context context, ChatFileOperatingListener chatFileOperatingListener, FileChatParentBean bean, String saveFilePath) {
		// When the context or path is missing, nothing is stored, so every field keeps its
		// default.
		if (context == null || StringUtils.isEmpty(saveFilePath))
			return;
		this.context = context;
		this.chatFileOperatingListener = chatFileOperatingListener;
		this.saveFileAbsolutePath = saveFilePath;
		this.bean = bean;
		this.sourceFileUrl = bean.getFileUrl();
	}

	public void downLoad() {
		if (StringUtils.isEmpty(saveFileAbsolutePath))
			return;
		RequestParams requestParams = new RequestParams(sourceFileUrl);
		requestParams.setSaveFilePath(saveFileAbsolutePath);
		x.http().get(requestParams, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				// A success callback is checked against the file on disk; a missing file is
				// reported as a failure and success is never signalled.
				if (result.exists()) {
					bean.setDownLoaded(true);
					try {
						// Persists the flag by chat message id; an unbound service only prints the
						// stack trace, and success is still reported.
						MessageManager.instance().upDateDownLoadedStatus(context, bean.getChatMessageId(), true);
					} catch (ServiceNotBindException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(context, "下载文件出错");
					if (chatFileOperatingListener != null)
						chatFileOperatingListener.onFailure("下载文件出错");
					return;
				}
				bean.setDownLoaded(true);
				if (chatFileOperatingListener != null)
					chatFileOperatingListener.onSuccess();
			}

			@Override
			public void onStarted() {
				if (chatFileOperatingListener != null)
					chatFileOperatingListener.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (isDownloading) {
					if (totalSize <= 0)
						totalSize = total;
					int progValue = getProgressValue(current, total);
					System.out.println("下载文件进度-->>  " + progValue);
					if (chatFileOperatingListener != null)
						chatFileOperatingListener.onLoading(total, current);
				}
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showLong(context, "下载失败!");
				System.out.println("下载失败! error\n" + ex);
				if (chatFileOperatingListener != null)
					chatFileOperatingListener.onFailure(ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}

	private int getProgressValue(long current, long total) {
		// Percentage clamped to 100, e.g. 512 of 1024 bytes gives 50 and 1100 of 1000 gives 100.
		return (int) (current * 100 / total) < 100 ? (int) (current * 100 / total) : 100;
	}
}
