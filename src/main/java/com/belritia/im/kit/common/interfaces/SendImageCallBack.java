package com.belritia.im.kit.common.interfaces;

/**
 * UploadAudioImageCallBack calls this with 1 when an upload succeeds and 0 when it fails, for
 * audio uploads as well as images.
 */
public interface SendImageCallBack {

	/**
	 * 获取发送是否成功
	 * 
	 * @param status
	 *            1.成功 0.失败
	 */

	void onImageSendListener(int status);
}
