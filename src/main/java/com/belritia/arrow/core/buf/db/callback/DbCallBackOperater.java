/*
 * Turns a DbCallBackBase into Gson JSON and sends it out as the payload of an ArrowService
 * callback broadcast named dbCallBack. A null callback, empty JSON or missing service instance
 * each end the call without sending; only the missing service is logged.
 */
package com.belritia.arrow.core.buf.db.callback;

import com.belritia.arrow.core.ArrowService;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;
import com.google.gson.Gson;

public class DbCallBackOperater {


	public static void sendDbCallBack(DbCallBackBase dbCallBackBase) {

		if (dbCallBackBase != null) {
			Gson gson = new Gson();
			// Gson serializes the object's runtime class, so a subclass's own fields go into the
			// payload together with Command.
			String sendJson = gson.toJson(dbCallBackBase);
			ArrowService service = ArrowService.instance();
			if (StringUtil.isEmpty(sendJson)) {
				return;
			}
			if (service != null) {
				// The broadcast name dbCallBack groups every database callback, and receivers tell
				// them apart by the Command field in the JSON.
				service.sendCallBackBroadcast("dbCallBack", sendJson);
			} else {
				ArrowImLog.e("ArrowIM","DbCallBackOperater ArrowService instance == null");
			}
		}
	}

}
