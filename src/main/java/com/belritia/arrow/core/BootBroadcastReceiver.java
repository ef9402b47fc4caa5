/*
 * Restarts the SDK's configured service after boot completion, user unlock or a ringer mode
 * change, unless ActivityManager already lists it as running. The check matches running services
 * by fully qualified class name, so the class looked for is whatever ArrowIMSdk.setServiceClass
 * set, or ArrowService.
 */
package com.belritia.arrow.core;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @description 开机、解锁或铃声模式变化时拉起服务
 *
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

		private final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
		private final String USER_PRESENT = "android.intent.action.USER_PRESENT";
		private final String RINGER_MODE_CHANGED = "android.media.RINGER_MODE_CHANGED";


		@Override
		public void onReceive(Context context, Intent intent) {
			// Constant-first equals copes with a null action; any other action does nothing.
			if (ACTION_BOOT.equals(intent.getAction()) || USER_PRESENT.equals(intent.getAction()) || RINGER_MODE_CHANGED.equals(intent.getAction())) {
				// 判断服务是否在运行
				if (!isMyServiceRunning(context)) {
						Intent service = new Intent(context,ArrowIMSdk.instance().getServiceClass());
						context.startService(service);
				}
			}
		}

		private boolean isMyServiceRunning(Context context) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if(ArrowIMSdk.instance().getServiceClass() != null){
				// Integer.MAX_VALUE asks for every running service; the first name match ends the
				// scan.
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
				{
					if (ArrowIMSdk.instance().getServiceClass().getName().equals(service.service.getClassName()))
					{
						return true;
					}
				}
			}
			return false;
		}
	

}
