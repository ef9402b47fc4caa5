/*
 * Hands over a file message bean with the listener that reports its progress.
 */
package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.model.chat.FileChatParentBean;

public interface IUploadFileProgCallBack {
	void upLoadFileProgress(ChatFileOperatingListener chatFileOperatingListener, FileChatParentBean fileChatParentBean);
}
