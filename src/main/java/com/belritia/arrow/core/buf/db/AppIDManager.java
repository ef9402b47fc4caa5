/*
 * Sends an app id to the client processor bound to a context by wrapping it in an AppIDParam and
 * passing it through getDBMessage; the shared instance keeps no state of its own.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.remote.param.AppIDParam;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.service.ProcessorManager;

public class AppIDManager {
	private static AppIDManager inst = new AppIDManager();

	public static AppIDManager instance() {
		return inst;
	}

	private AppIDManager() {

	}  

	public void setAppId(Context context, String appId) throws ServiceNotBindException {
		AppIDParam request = new AppIDParam();
		request.setAppId(appId);
		ArrowClientProcessor p = ProcessorManager.instance().getProcessor(context);
		// No processor for this context means the service is not bound, so the call fails before
		// any request is built into a message.
		if (p == null) {
			throw new ServiceNotBindException();
		}
		// The reply string is not read; the request is sent only for its effect.
		p.getDBMessage(request);
	}
}
