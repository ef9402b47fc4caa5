/*
 * Callback that receives a chat bean for saving.
 */
package com.belritia.im.kit.module.chat.other;

import com.belritia.im.kit.model.chat.BaseChatBean;

public interface SaveCallBack {

	public abstract void save(BaseChatBean chatBean);

}
