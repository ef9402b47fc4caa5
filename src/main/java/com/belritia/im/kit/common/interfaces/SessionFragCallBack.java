/*
 * Callbacks carrying either an int type code or a chosen SessionBean.
 */
package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.model.chat.SessionBean;

public interface SessionFragCallBack {

	void sessionFragClickCallBack(int type);

	void sessionFragItemClickCallBack(SessionBean sessionBean);

}
