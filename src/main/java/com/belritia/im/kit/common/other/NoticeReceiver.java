/*
 * Forwards a click on a notification to an activity. The broadcast carries the intent to launch as
 * a parcelable extra. That intent must resolve inside this app's own package; it is then stripped
 * of URI grant flags and started in a new task. Before it starts, an int extra naming which chat
 * screen posted the notice decides whether the open single and group chat activities are closed
 * first, using activity classes passed in a map.
 */
package com.belritia.im.kit.common.other;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belritia.im.kit.base.ArrowIMActManager;

import java.util.ArrayList;
import java.util.Map;

public class NoticeReceiver extends BroadcastReceiver {

	public static final String REALINTENT = "realIntent";
	public static final String ACT_NAME = "actName";
	public static final String MAIN_ACT = "mianAct";
	public static final String GROUP_MAIN_ACT = "groupMainAct";
	public static final String CHAT_SINGLE_ACT = "chatSingleAct";
	public static final String CHAT_GROUP_ACT = "chatGroupAct";
	public static final String ACT_MAP = "actMap";
	public static final String NOTIFY_MAIN_ACT = "notifyMainAct";


	/**
	 * Values of the ACT_NAME extra; any other value, including the default 0, closes nothing.
	 */
	public static final int ChatSingleAct = 1;
	public static final int ChatGroupAct = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 不然无法打开activity
		Intent realIntent = intent.getParcelableExtra(REALINTENT);
		if (realIntent == null) {
			return;
		}
		ComponentName component = realIntent.resolveActivity(context.getPackageManager());
		// Stops when the intent resolves to no activity or to one in another package.
		if (component == null || !context.getPackageName().equals(component.getPackageName())) {
			return;
		}
		realIntent.setComponent(component);
		realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		ArrayList arrayList = realIntent.getExtras().getParcelableArrayList(ACT_MAP);
		// The map of screen keys to activity classes travels as the first element of a parcelable
		// list.
		Map<String, Class<?>> map = (Map<String, Class<?>>) arrayList.get(0);

		int actName = realIntent.getIntExtra(ACT_NAME, 0);
		finishAct(actName, map);
		context.startActivity(realIntent);
	}

	private void finishAct(int actName, Map<String, Class<?>> actMap) {
		switch (actName) {
		case ChatSingleAct:
		case ChatGroupAct:// 如果通知来自单聊界面或者群聊界面,打开新界面之前关闭之前的

			// 关闭单聊界面
			ArrowIMActManager.finishActivity(actMap.get(CHAT_SINGLE_ACT));
			// 关闭群聊界面
			ArrowIMActManager.finishActivity(actMap.get(CHAT_GROUP_ACT));
			break;
		}
	}
}
