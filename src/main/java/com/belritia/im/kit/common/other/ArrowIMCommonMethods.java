/*
 * Looks up a remote user's remark name through UserMemoryManager and shows it in a TextView,
 * falling back to the nickname.
 */
package com.belritia.im.kit.common.other;

import android.content.Context;
import android.widget.TextView;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.im.kit.utils.StringUtils;

public class ArrowIMCommonMethods {


	/**
	 * Returns the remark name from the loaded user record, or null when no record is loaded or the
	 * service is not bound; that exception is printed, not thrown.
	 */
	public static String getRemarkName(Context context, int localUserId, int remoteUserId) {
		String remarkname = null;
		UserDbInfo userDbInfo = null;
		try {
			userDbInfo = UserMemoryManager.instance().loadUserInfo(context, localUserId, remoteUserId);
			if (userDbInfo != null) {
				remarkname = userDbInfo.getRemarkName();
				if (!StringUtils.isEmpty(userDbInfo.getRemarkName())) {
					remarkname = userDbInfo.getRemarkName();
				}
			}
			return remarkname;
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
		return remarkname;
	}

	public static void setRemarkNameToView(Context context, TextView chatTitle, String nickName, int localUserId, int remoteUserId) {
		String remarkName = getRemarkName(context, localUserId, remoteUserId);
		// When getRemarkName gives no usable remark, the passed nickname becomes the title.
		if (StringUtils.isEmpty(remarkName)) {
			chatTitle.setText(nickName);
		}else {
			chatTitle.setText(remarkName);
		}
	}
}
