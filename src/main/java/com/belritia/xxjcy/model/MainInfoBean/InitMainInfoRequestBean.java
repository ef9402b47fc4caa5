/*
 * Request that only tags itself with the INITMAININFO command and leaves all other setup to
 * RequestBase.
 */
package com.belritia.xxjcy.model.MainInfoBean;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class InitMainInfoRequestBean extends RequestBase {
	
	public InitMainInfoRequestBean(Context ctx) {
		super(ctx);

		this.setCommand("INITMAININFO");
	}

}
