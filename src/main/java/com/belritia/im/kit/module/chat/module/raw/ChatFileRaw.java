/*
 * Renders a file-message row and tracks its transfer state. Incoming rows show the name, the size
 * and whether the file has been downloaded. Outgoing rows check the local file, then either ask
 * fileRawCallBack to start an upload, show progress, or show the sent or failed result. The
 * ChatFileOperatingListener methods onStart, onLoading, onSuccess and onFailure update the same
 * views as a transfer reports in. total and current keep the last reported progress so that a
 * redisplay can show it again.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatFileOperatingListener;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.FileChatBean;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;

public class ChatFileRaw extends ChatRaw implements ChatFileOperatingListener {
	private TextView userNameTxt;
	private TextView fileNameTxt;
	private TextView fileLenTxt;
	private ImageView fileImage;
	private TextView fileProgTxt;
	private LinearLayout fileProgLinear;
	private ProgressBar progressBar;
	private static final String SEND_SUCCESS_TXT = "已发送";
	private static final String SEND_FAILE_TXT = "失败";

	/**
	 * Last reported byte counts, starting at 0 of 1, which shows as 0%.
	 */
	private long total = 1;
	private long current;

	public ChatFileRaw(Context context, BaseChatBean chatBean, int position,
			BaseAdapter adapter, ChatOptions options,
			ChatRawItemClickListener chatRawItemClickListener,
			ChatFileRawCallBack fileRawCallBack) {
		super(context, chatBean, position, adapter, options,
				chatRawItemClickListener, fileRawCallBack);
	}

	@Override
	protected void onInflatView() {
		boolean isComing = chatBean.isComing();
		inflater.inflate(isComing == true ? R.layout.chatting_left_file_raw
				: R.layout.chatting_right_file_raw, this);
	}

	@Override
	protected void onInitLeftRightView() {
		super.onInitLeftRightView();
		boolean isComing = chatBean.isComing();
		if (isComing) {
			userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
		}
		bubbleView = findViewById(isComing ? R.id.receiveFileLayout
				: R.id.sendFileLayout);
	}

	@Override
	protected void onInitSelfView() {
		boolean isComing = chatBean.isComing();
		fileImage = (ImageView) findViewById(isComing ? R.id.receiveFileImg
				: R.id.sendFileImg);
		fileNameTxt = (TextView) findViewById(isComing ? R.id.receiveFileName
				: R.id.sendFileName);
		fileLenTxt = (TextView) findViewById(isComing ? R.id.receiveFileSize
				: R.id.sendFileSize);
		fileProgTxt = (TextView) findViewById(isComing ? R.id.receiveFileText
				: R.id.sendFileText);
		fileProgLinear = (LinearLayout) findViewById(isComing ? R.id.receiveProgLayout
				: R.id.sendProgLayout);
		progressBar = (ProgressBar) findViewById(isComing ? R.id.receiveFileProgress
				: R.id.send_file_prog);
	}

	@Override
	public void onDisplayChatView(BaseChatBean chatBean, int position) {
		super.onDisplayChatView(chatBean, position);
		if (chatBean != null) {
			setPersonName(chatBean);
			

			// The cast assumes every bean shown in this row is a FileChatBean; any other type
			// throws ClassCastException here.
			FileChatBean fileBean = (FileChatBean) chatBean;
			boolean bool = chatBean.isComing();
			if (bool) {
				setReceiveFileText(fileBean);
			} else {
				setSendFileText(fileBean);
			}
		}
	}

	private void setPersonName(BaseChatBean chatBean) {
		if (chatBean != null) {
			boolean bool = chatBean.isComing();
			if (bool) {
				if (chatBean.isGroup()) {
					userNameTxt.setVisibility(View.VISIBLE);
					userNameTxt.setText(chatBean.getTargetName());
				} else {
					userNameTxt.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	/**
	 * Incoming rows show the name and size stored in the bean; the status reads 已下载 (downloaded)
	 * or 未下载 (not downloaded), going by the downloaded flag.
	 */
	private void setReceiveFileText(FileChatBean fileBean){
		if(fileBean != null){
			fileNameTxt.setText(fileBean.getFileName());
			fileLenTxt.setText(fileBean.getFileLength());
			if(fileBean.isDownLoaded()){
				fileProgTxt.setText("已下载");
			}else{
				fileProgTxt.setText("未下载");
			}
			fileImage.setBackgroundResource(R.drawable.chatting_file_icon);
		}
	}
	
	private void setSendFileText(FileChatBean fileBean){
		if(fileBean != null){
			// When the path is empty or the file is gone, the pending-upload flag is cleared so no
			// upload is requested, and 文件不存在 (file does not exist) is shown: in the size label for
			// an empty path, in the name label for a missing file.
			if(!StringUtils.isEmpty(fileBean.getFileAbsolutePath())){
				File file = new File(fileBean.getFileAbsolutePath());
				if(file.exists()){
					fileNameTxt.setText(file.getName());	
	                //是否已点击
					if (fileBean.isReaded()) {
						fileBean.setReaded(false);
						if(fileRawCallBack!=null){
							fileRawCallBack.onFileUpLoad(ChatFileRaw.this, ((FileChatBean) chatBean));
						}
					} else {
						if (fileBean.isSending() || fileBean.isResending()) {
							// A redisplay during a transfer reuses the total and current last
							// stored by onLoading, so the row shows its latest progress instead of
							// resetting.
							setLoadingDisplay(total, current);
						} else {
							// 1: sent successfully
							if (fileBean.getSendMessageStatus() == BaseChatBean.SEND_MESSAGE_SUCCESS) {
								onSendSuccessView(fileBean);
							} else {
								onSendFailView(fileBean);
							}
						}
					
					}
								
				}else{
					fileNameTxt.setText("文件不存在");
					fileBean.setReaded(false);
				}
				fileImage.setBackgroundResource(R.drawable.chatting_file_icon);	
			}else{
				fileBean.setReaded(false);
				fileImage.setBackgroundResource(R.drawable.chatting_file_icon);	
				fileLenTxt.setText("文件不存在");
			}
			
		}
	}

	@Override
	public void onStart() {
		// Shows the progress area and resets the status to 0%, with the full file size in the size
		// label.
		FileChatBean fileChatBean = (FileChatBean) chatBean;
		fileProgLinear.setVisibility(View.VISIBLE);
		setStartDisplay(fileChatBean);
	}
	
	private void setStartDisplay(FileChatBean fileChatBean){
		fileLenTxt.setText(fileChatBean.getFileLength());
		fileProgTxt.setText("0%");
	}
	
	private void setLoadingDisplay(long total, long current){
		// Progress is drawn only while the bean is sending or resending; if its status already
		// reads SEND_MESSAGE_SUCCESS, the sent view is shown instead of a percentage.
		if(chatBean.isSending() || chatBean.isResending()){
			this.total = total;
			this.current = current;
			Log.e("ChatFileRaw", "-----------------------setLoadingDisplay current "+current+"  total "+total);
			if(chatBean.getSendMessageStatus() == BaseChatBean.SEND_MESSAGE_SUCCESS){
				onSuccess();
			}else{
				// For 1536 of 2048 bytes the bar is set to 75 and the status reads 75%.
				int progress = getProgressValue(current, total);
				onLoadingView(progress, current);
			}
		}	
	}

	@Override
	public void onLoading(long total, long current) {
		// The counts are stored before setLoadingDisplay, so they are kept even when the bean is
		// not sending and nothing is drawn.
		this.total = total;
		this.current = current;
		setLoadingDisplay(total, current);
	}

	@Override
	public void onSuccess() {
		FileChatBean fileChatBean = (FileChatBean) chatBean;
		// Serves uploads and downloads alike: outgoing rows get the sent view, incoming rows the
		// downloaded view.
		if (!fileChatBean.isComing()) {
			Log.e("ChatFileRaw", "-----------------------onSuccess---------------------- chatMessageId "+chatBean.getChatMessageId());
			onSendSuccessView(fileChatBean);
		} else {
			onDownLoadSuccessView(fileChatBean);
		}

	}

	@Override
	public void onFailure(String error) {
		FileChatBean fileChatBean = (FileChatBean) chatBean;
		Log.e("ChatRaw", "-------------------------onFailure--------------------------");
		if (!fileChatBean.isComing()) {
			onSendFailView(fileChatBean);
			// Only uploads raise the 上传失败 (upload failed) toast; a failed download changes only
			// the progress area.
			ToastUtils.showShort(context, "上传失败");
		} else {
			onDownLoadFailView(fileChatBean);
		}
	}

	/**
	 * The size label shows the bytes transferred so far, formatted by StringUtils.getFormatSize,
	 * not the file's total size.
	 */
	private void onLoadingView(int progress, long current) {
		if(fileProgLinear.getVisibility() != View.VISIBLE){
			fileProgLinear.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(progress);
		fileLenTxt.setText(StringUtils.getFormatSize(current));
		fileProgTxt.setText(progress + "%");
	}

	private void onSendSuccessView(FileChatBean fileChatBean) {
		fileProgLinear.setVisibility(View.GONE);
		fileNameTxt.setText(fileChatBean.getFileName());
		fileLenTxt.setText(fileChatBean.getFileLength());
		fileProgTxt.setText(SEND_SUCCESS_TXT);
	}

	private void onSendFailView(FileChatBean fileChatBean) {
		fileProgLinear.setVisibility(View.GONE);
		fileNameTxt.setText(fileChatBean.getFileName());
		fileLenTxt.setText(fileChatBean.getFileLength());
		fileProgTxt.setText(SEND_FAILE_TXT);
	}

	/**
	 * Leaves the name label as it is; only the size and the 已下载 status change.
	 */
	private void onDownLoadSuccessView(FileChatBean fileChatBean) {
		fileProgLinear.setVisibility(View.GONE);

		fileLenTxt.setText(fileChatBean.getFileLength());
		fileProgTxt.setText("已下载");
	}

	/**
	 * Only hides the progress area; the size and status labels keep their previous values.
	 */
	private void onDownLoadFailView(FileChatBean fileChatBean) {
		fileProgLinear.setVisibility(View.GONE);
	}

	/**
	 * If total is 0 or less, 0 is returned. Otherwise the percentage is capped at 100.
	 * For example, 512 of 2048 gives 25, and 3000 of 2048 gives 146, which is capped to 100.
	 */
	private int getProgressValue(long current, long total) {
		int progress = 100;
		if (total <= 0) {
			progress = 0;
		} else {
			// The cast is applied after the long division, which truncates: 1023 of 2048 gives 49,
			// not 50.
			if ((int) (current * 100 / total) < 100) {
				progress = (int) (current * 100 / total);
			} else {
				progress = 100;
			}
		}
		return progress;
	}
}
