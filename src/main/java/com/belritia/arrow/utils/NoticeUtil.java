package com.belritia.arrow.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.belritia.arrow.im.common.log.ArrowImLog;

/**
 * Notification的工具类
 */
public class NoticeUtil {
	
	/**
	 * 显示通知
	 * 
	 * @param mContext
	 *            Context
	 * @param icon
	 *            图标资源
	 * @param tipId
	 *            通知标题的资源id
	 * @param notifyClass
	 *            点击的类名
	 * @param countStr
	 *            通知显示内容
	 * @param alarmType
	 *            提醒类型：0 震动，1 声音，2 闪烁，其他 全部
	 */
	@SuppressLint("NewApi")
	public static void showNotification(Context mContext, int icon, int tipId, String notifyClass, String countStr,int alarmType) {
		String tip = "";
		try {
			tip = mContext.getString(tipId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(mContext);
			Notification notification = null;
			if (!StringUtil.isEmpty(tip)) {
				builder.setContentTitle(tip);

			}
			
			if(!StringUtil.isEmpty(countStr)){
				builder.setContentText(countStr);
			}

			if (icon > 0) {
				builder.setSmallIcon(icon);// 设置顶部状态栏的小图标
			}

			builder.setTicker("未读消息");// 设置在状态栏上面滚动的文字
			builder.setWhen(System.currentTimeMillis());
			notification = builder.build();

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			// 报警类型 ；0->震动，1->声音，2->闪烁，其他->以上全有
			switch (alarmType) {
			case 0:
				//震动
				notification.defaults = Notification.DEFAULT_VIBRATE;
				break;
			case 1:
				//声音
				notification.defaults = Notification.DEFAULT_SOUND;
				break;
			case 2:
				//闪烁
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.ledARGB = Color.BLUE;
				notification.ledOnMS = 5000; // 闪光时间，毫秒
				break;
			default:
				//声音、震动和闪烁全有
				notification.defaults = Notification.DEFAULT_ALL;
				notification.ledARGB = Color.BLUE;
				notification.ledOnMS = 5000; // 闪光时间，毫秒
				break;
			}


			if (!StringUtil.isEmpty(notifyClass)) {
				Intent contentIntent = new Intent();
				contentIntent.setClassName(mContext, notifyClass);
				contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 目标Activity已在栈顶时不再新建实例
				PendingIntent appIntent = PendingIntent.getActivity(mContext,100, contentIntent,PendingIntent.FLAG_UPDATE_CURRENT);

				notification.contentIntent = appIntent;
			}

			notificationManager.notify(19, notification);// 数字是给这个通知定义一个ID，以后可以通过此ID来更新这个通知
		} catch (Exception e) {
			e.printStackTrace();
			ArrowImLog.e("ArrowIM", "Notification error" + e.getMessage());
		}
	}
	
	public static void clearNotifycation(Context context){
		 NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         manager.cancel(0);
	}
}
