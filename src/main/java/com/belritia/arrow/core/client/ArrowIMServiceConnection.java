/*
 * Receives the binder when the IM service binds, wraps it as the remote interface, and notifies
 * every registered bind listener through a Handler. Listeners sit in a CopyOnWriteArraySet, so one
 * can be added during notification and duplicates collapse. A login can be stored before the
 * service connects; once needLogin is set, the stored login is replayed on each connect. On
 * disconnect the remote interface is cleared, which the processor treats as not running.
 */
package com.belritia.arrow.core.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.IArrowIMService;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.google.gson.Gson;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class ArrowIMServiceConnection implements ServiceConnection {
	public enum Status {
		BINDING, BINDED, UNBIND
	}

	private IArrowIMService remoteService = null;

	private LoginInfo login;

	private Context context;

	private boolean needLogin = false;

	private Set<ProcessListener> bindListeners = new CopyOnWriteArraySet<ProcessListener>();

	public ArrowIMServiceConnection(Context context, boolean needLogin,
			ProcessListener bindListener) {
		this.context = context;
		this.needLogin = needLogin;
		// A null listener is stored as given; the notify loop skips nulls.
		bindListeners.add(bindListener);
	}

	public void setListener(ProcessListener bindListener) {
		bindListeners.add(bindListener);

	}

	public int getAppId() {
		// Returns 0 until a login has been stored.
		return login != null ? (int) login.getAppId() : 0;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public IArrowIMService getRemoteService() {
		return remoteService;
	}

	public void setRemoteService(IArrowIMService remoteService) {
		this.remoteService = remoteService;
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name,
			IBinder service) {

		remoteService = IArrowIMService.Stub.asInterface(service);

		// A Handler built without a Looper uses the calling thread's looper, so listeners run in a
		// later turn of that thread's message loop, after this method returns.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (bindListeners == null || bindListeners.size() <= 0)
					return false;

				for (final ProcessListener l : bindListeners) {
					if (l != null) {
						l.onSuccess();
					}
				}

				return false;
			}
		});
		if (bindListeners.size() > 0)
			handler.sendEmptyMessage(1);

		// Replays a login stored before the service connected, or one from an earlier connection.
		if (this.needLogin && login != null) {
			login(login);
		}

		ArrowImLog.i(ArrowIMSdk.SDK_NAME, "conn onServiceConnected");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		ArrowImLog
				.i(ArrowIMSdk.SDK_NAME, "conn onServiceDisconnected");

		remoteService = null;
	}



	/**
	 * Stores the login and sets needLogin even when not connected, so it is sent on the next
	 * connect; when connected it sends the JSON login and then registers the notification icon,
	 * name and class.
	 */
	public synchronized void login(LoginInfo login) {

		try {
			if (remoteService != null) {
				this.login = login;
				needLogin = true;
				remoteService.login(new Gson().toJson(login));
				remoteService.registerNotify(login.getAppId(),
						login.getNotifyIconId(), login.getNotifyNameId(),
						login.getNotifyClassName());
			} else {
				this.login = login;
				needLogin = true;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public void logout(short appId, int currentUserId, short subAppId,
			short deviceType, boolean isNeedKeepDeviceNotify) {
		// Reads the field once so that a disconnect clearing it between the null check and the
		// call cannot cause a NullPointerException.
		IArrowIMService service = remoteService;
		if (service == null) {
			return;
		}
		try {
			service.logout(appId, currentUserId, subAppId,
					deviceType, isNeedKeepDeviceNotify);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
