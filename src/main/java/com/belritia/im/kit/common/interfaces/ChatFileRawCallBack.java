/*
 * Single callback receiving a file message bean together with a listener for reporting its
 * transfer.
 */
package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.model.chat.FileChatParentBean;

public interface ChatFileRawCallBack {

	void onFileUpLoad(ChatFileOperatingListener listener, FileChatParentBean fileChatParentBean);

}
