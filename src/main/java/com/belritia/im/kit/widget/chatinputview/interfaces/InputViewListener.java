/*
 * Callbacks through which the input bar hands user actions to its host. They cover sending text or
 * a recording, opening pickers for files, pictures, video, camera, real-time calls, location and
 * red packets, and scrolling the message list. ChatRoomInputView calls onSendTextMsg when the send
 * button is pressed.
 */
package com.belritia.im.kit.widget.chatinputview.interfaces;

import com.belritia.im.kit.widget.chatinputview.record.AudioRecordButton;

/**
 * 发送信息的view的监听器
 */
public interface InputViewListener extends
		AudioRecordButton.AudioFinishRecorderListener {
	// 发送文字消息
	public void onSendTextMsg(String message);

	@Override
	// 发送语音消息
	public void onSendRecord(String audioPath, int audioTime);

	// 选择文件
	public void onStartActForResultFile();

	// 跳转到相机界面拍摄或者选择相册照片
	public void onStartActForResultPic();

	// 跳转到相机界面拍摄或者选择相册视频
	public void onStartActForResultVideo();

	// 跳转到相机界面拍摄视音频
	public void onStartActForResultCamera();
	
	//跳转到实时视音频
	public void onStartActForResultRTC();
	
	// 选择位置
	public void onStartActForResultLocation();
	
	// 选择红包
	public void onStartActForResultRedPacket();

	// 有新消息时，listview自动滚动
	public void setListSelection();

}
