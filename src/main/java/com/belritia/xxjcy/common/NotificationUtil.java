/*
 * Builds, posts and removes status-bar notifications. The bean-based showNotification fills in a
 * default title and text, gets a large icon from setIcon, applies an alert mode, and attaches a
 * click action from setInent. That click action is a broadcast to NoticeReceiver carrying the
 * destination activity intent inside it, and the notification is posted under the bean's source
 * id. The resource-id variant opens a named activity directly and always posts under ID 19. The
 * two clear methods cancel one notification by ID or all of them.
 */
package com.belritia.xxjcy.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.belritia.arrow.core.service.notifybean.NotificationBean;
import com.belritia.arrow.core.service.notifybean.NotificationType;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.broadcastreceiver.NoticeReceiver;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.group.notify.GroupNotifyAct;
import com.belritia.xxjcy.model.MainAct;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotificationUtil {
	/**
	 * 显示通知
	 * 
	 * @param mContext
	 * @param notificationBean
	 * @param alarmMode
	 *            提醒模式 0 震动 1 铃声 2 灯光 3 静音 其他 全部
	 */
	@SuppressLint("NewApi") public static void showNotification(Context mContext, NotificationBean notificationBean,  int alarmMode) {
		// A null bean posts nothing. Everything else runs inside the try, so any exception while
		// building or posting is only printed and logged, and never reaches the caller.
		if (notificationBean != null) {
			try {
				NotificationType notificationType=notificationBean.getNotificationType();
				
				String title =notificationBean.getSourceName();
				String content = notificationBean.getContent();
				String notifyIcon = notificationBean.getSourceIcon();
				// The source id has three uses: the notification ID, the PendingIntent request
				// code and the chat target id. So a second message from source 42 replaces the
				// shown notification for 42 rather than adding another.
				int actId=notificationBean.getSourceId();
				
				// 如果为空的一个默认参数
				if (TextUtils.isEmpty(title)) {
					// An empty title falls back to the app name, and an empty content falls back
					// to a fixed message, so the notification always has text.
					title = mContext.getString(R.string.app_name);
				}
				if (TextUtils.isEmpty(content)) {
					content="您有一条消息";
				}
				NotificationManager tNote = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification.Builder mBuilder = new Notification.Builder(
						mContext);
				// 设置内容
				if (!StringUtil.isEmpty(title)) {
					mBuilder.setContentTitle(title);
				}
				if (!StringUtil.isEmpty(content)) {
					mBuilder.setContentText(content);
				}
				mBuilder.setSmallIcon(R.mipmap.common_default_head);
				// The large icon can be null when setIcon finds no matching type.
				mBuilder.setLargeIcon(setIcon(notificationType, notifyIcon, mContext));

				mBuilder.setPriority(Notification.PRIORITY_HIGH);
				// Ongoing stops the user from swiping the notification away. The FLAG_AUTO_CANCEL
				// added below still removes it when it is tapped.
				mBuilder.setOngoing(true);
				mBuilder.setTicker("未读消息");
				mBuilder.setWhen(System.currentTimeMillis());// 通知时间
				Notification notification = mBuilder.build();
				// The flags are OR'd onto the built notification so that the flags the builder
				// already set, such as ongoing, are kept.
				notification.flags|=Notification.FLAG_AUTO_CANCEL;
				notification.flags|=Notification.FLAG_SHOW_LIGHTS;
				// Each case assigns defaults outright rather than adding to them. For example,
				// alarmMode 5 falls to default, which gives sound, vibration and lights plus a
				// blue LED with a 5000 ms on-time. Mode 3 adds nothing, so no alert is set.
				switch (alarmMode) {
				case 0:// 震动
					notification.defaults = Notification.DEFAULT_VIBRATE;
					break;
				case 1:// 声音
					// Mode 1 sets an explicit sound URI to a fixed resource id in this app's
					// package instead of DEFAULT_SOUND, so no default sound is applied.
					notification.sound = Uri.parse(("android.resource://" + mContext
									.getPackageName() + "/2131099648"));
					break;
				case 2:// 灯
					notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.ledARGB = Color.BLUE;
					notification.ledOnMS = 5000;
					break;
				case 3:// 静音
					break;

				default:// 全部都有
					notification.defaults = Notification.DEFAULT_ALL;
					notification.ledARGB = Color.BLUE;
					notification.ledOnMS = 5000;
					break;
				}
				// The content intent is set after the alert switch. It is independent of the alert
				// settings.
				notification.contentIntent=setInent(mContext, notificationType, actId);
				tNote.notify(actId, notification);
			} catch (Exception ex) {
				ex.printStackTrace();
				ArrowImLog.e("ArrowIM", "Notification error" + ex.getMessage());
			}
		}
	}
	
	/**
	 * An empty icon URL picks a bundled bitmap by notification type, and any type not listed
	 * leaves the result null. A non-empty URL goes to ImageLoader's loadImageSync, which blocks
	 * the calling thread until the image is loaded.
	 */
	private static Bitmap setIcon(NotificationType notificationType,String notifyIcon,Context mContext){
		Bitmap icon = null;
		if(StringUtil.isEmpty(notifyIcon)){
		switch (notificationType) {	
           case UNKNOW_NOTIFY:
        	   icon=BitmapFactory.decodeResource(
        		mContext.getResources(),
   				R.mipmap.common_default_head);
   				break;
			case SINGLE_MESSAGE:
				icon = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.mipmap.common_default_head);
				break;
			case GROUP_MESSAGE:
				icon = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.mipmap.default_group_icon);
				break;
			case FRIEND_NOTIFY:
				icon = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.mipmap.session_new_friend);
				break;
			case GROUP_NOTIFY:
				icon = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.mipmap.session_new_group);
				break;

			default:
				break;
			}
		}else{
			icon=ImageLoader.getInstance().loadImageSync(notifyIcon);
			
		}
		return icon;
	}
	
	/**
	 * Builds the intent for the real destination, wraps it in a broadcast, and returns a
	 * PendingIntent that sends that broadcast.
	 */
	private static PendingIntent setInent(Context mContext,NotificationType notificationType,int actId){
		Intent realIntent=new Intent();
		// NEW_TASK is added because the activity is started from outside an activity context, once
		// the receiver forwards it.
		realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (notificationType) {	
        case UNKNOW_NOTIFY:
     	   realIntent.setClass(mContext,MainAct.class);
				break;
		case SINGLE_MESSAGE:
			// For a one-to-one chat the bean is built with true, session id 1 and the source id as
			// target, and actName is 1. The group case below uses false and actName 2.
			ArrowChatBean chatBean=new ArrowChatBean(true);
			chatBean.setSessionId(1L);
			chatBean.setTargetId(actId);
			realIntent.setClass(mContext,ChatSingleAct.class);
			realIntent.putExtra("arrow_chat_bean",chatBean);
			realIntent.putExtra("actName",1);
			break;
		case GROUP_MESSAGE:
			ArrowChatBean chatGroupBean=new ArrowChatBean(false);
			chatGroupBean.setSessionId(1L);
			chatGroupBean.setTargetId(actId);
			realIntent.setClass(mContext,ChatGroupAct.class);
			realIntent.putExtra("arrow_chat_bean",chatGroupBean);
			realIntent.putExtra("actName",2);
			break;
		case FRIEND_NOTIFY:
			realIntent.setClass(mContext,IMMainAct.class);
			break;
		case GROUP_NOTIFY:
			realIntent.setClass(mContext,GroupNotifyAct.class);
			break;

		// An unlisted type leaves the intent with no component class set.
		default:
			break;
		}
		//true就是表示是从状态栏过来的点击事件
		realIntent.putExtra("isBackgroundNoftiy", true);
		//点击通知栏先发广播，由广播转到真正要到的页面

		Intent clickIntent=new Intent(mContext, NoticeReceiver.class);
		// The destination intent travels as an extra on the broadcast, so tapping reaches
		// NoticeReceiver first and it decides how to open the page.
		clickIntent.putExtra("realIntent", realIntent);
		// The request code is the source id with FLAG_UPDATE_CURRENT, so notifications from the
		// same source share one PendingIntent and its extras are replaced by the latest call.
		return PendingIntent.getBroadcast(mContext, actId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * 显示通知
	 * 
	 * @param mContext
	 * @param smallIconId
	 * @param titleId
	 * @param notifyClass
	 * @param content
	 * @param alarmMode
	 *            提醒模式 0 震动 1 铃声 2 灯光 3 静音 其他 全部
	 */
	@SuppressLint("NewApi") public static void showNotification(Context mContext, int smallIconId, int titleId, String notifyClass,
			String content, int alarmMode) {
		// If getString throws for a bad titleId, the title stays empty and no content title is
		// set.
		String title = "";
		try {
			title = mContext.getString(titleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			NotificationManager tNote = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder mBuilder = new Notification.Builder(mContext);
			// 设置内容
			if (!StringUtil.isEmpty(title)) {
				mBuilder.setContentTitle(title);
			}
			if (!StringUtil.isEmpty(content)) {
				mBuilder.setContentText(content);
			}
			// The small icon is set only for a positive resource id.
			if(smallIconId>0){
				mBuilder.setSmallIcon(smallIconId);
			}
			mBuilder.setPriority(Notification.PRIORITY_HIGH);
			mBuilder.setOngoing(true);
			mBuilder.setTicker("未读消息");
			mBuilder.setWhen(System.currentTimeMillis());// 通知时间
			Notification notification = mBuilder.build();

			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			notification.flags|=Notification.FLAG_SHOW_LIGHTS;

			switch (alarmMode) {
			case 0:// 震动
				notification.defaults = Notification.DEFAULT_VIBRATE;
				break;
			case 1:// 声音
				// Unlike the bean variant, sound mode here uses the system default sound.
				notification.defaults = Notification.DEFAULT_SOUND;
				break;
			case 2:// 灯
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.ledARGB = Color.BLUE;
				notification.ledOnMS = 5000;
				break;
			case 3:// 静音
				break;

			default:// 全部都有
				notification.defaults = Notification.DEFAULT_ALL;
				notification.ledARGB = Color.BLUE;
				notification.ledOnMS = 5000;
				break;
			}
			// With an empty class name there is no content intent, so tapping does nothing beyond
			// auto-cancel. Every call uses request code 100 with FLAG_UPDATE_CURRENT, so the calls
			// share one PendingIntent.
			if (!StringUtil.isEmpty(notifyClass)) {
				Intent notificationIntent = new Intent();
				notificationIntent.setClassName(mContext, notifyClass);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 设置通知栏的点击跳转的参数
				PendingIntent contentItent = PendingIntent.getActivity(mContext, 100,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 设置点击通知所跳转的类
				notification.contentIntent = contentItent;
			}
			// The fixed ID 19 means each call replaces the notification posted by the previous
			// call.
			tNote.notify(19, notification);
		} catch (Exception ex) {
			ex.printStackTrace();
			ArrowImLog.e("ArrowIM", "Notification error" + ex.getMessage());
		}
	}
	
	/**清除指定Id的通知
	 * @param id
	 * @param context
	 */
	public static void clearNotifycation(int id,Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id must match the id used when posting; for bean notifications that is the source
		// id.
		notificationManager.cancel(id);
	}
	/**
	 *  清除所有通知
	 * @param context
	 */
	public static void clearAllNotifycation(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, including those under source
		// ids and ID 19.
		notificationManager.cancelAll();
	}
	
	
	
}
