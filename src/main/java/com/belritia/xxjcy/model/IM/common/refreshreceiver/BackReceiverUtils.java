/*
 * Builds and sends the local broadcasts that BackReceiver consumes, and registers and unregisters
 * receivers. Each send method fills a Bundle with TYPE_KEY and an optional payload. sendBroad then
 * wraps that bundle under BUNDLE in an intent with ACTION and posts it through
 * LocalBroadcastManager, so only receivers registered through registerBackReceiver in this process
 * get it. Callers reach the methods through the getIntance singleton.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.model.user.CommonUserBean;

/**
 * 消息系统通知工具类
 *
 */
public class BackReceiverUtils {
	private static BackReceiverUtils intance;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static BackReceiverUtils getIntance(){
		if(intance == null){
			intance = new BackReceiverUtils();
		}
		return intance;
	}
	
	/**
	 * 发送转发消息广播 ---- 聊天
	 * @param CTX
	 * @param turnSendBean
	 */
	public void sendTurnMessageBroad(Context CTX, TurnSendBean turnSendBean){
		// A null context or bean sends nothing, so the receiver never sees a forward type without
		// its payload.
		if(CTX == null || turnSendBean == null){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BackReceiverConfig.TYPE_KEY, BackReceiverConfig.TURN_MESSAGE_TYPE);
		bundle.putSerializable(BackReceiverConfig.TURN_MESSAGE_BK, turnSendBean);
		sendBroad(CTX, bundle);
	}
	
	/**
	 * 发送设置修改  ---- 聊天
	 * @param CTX
	 */
	public void sendSettingBroad(Context CTX){
		if(CTX == null ){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BackReceiverConfig.TYPE_KEY, BackReceiverConfig.SETTING_TYPE);
		sendBroad(CTX, bundle);
	}
	
	/**
	 * 好友系统消息发送  ---- 通知
	 * @param CTX
	 */
	public void sendFriendNotifyBroad(Context CTX){
		if(CTX == null ){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BackReceiverConfig.TYPE_KEY, BackReceiverConfig.FRIEND_NOTIFY_TYPE);
		sendBroad(CTX, bundle);
	}
	
	/**
	 * 群系统消息发送  ---- 通知
	 * @param CTX
	 */
	public void sendGroupNotifyBroad(Context CTX){
		if(CTX == null ){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BackReceiverConfig.TYPE_KEY, BackReceiverConfig.GROUP_NOTIFY_TYPE);
		sendBroad(CTX, bundle);
	}
	
	/**
	 * 选择@给某人发送文本 ---- 聊天
	 * @param CTX
	 * @param commonUserBean
	 */
	public void sendAtMessageBroad(Context CTX, CommonUserBean commonUserBean){
		if(CTX == null || commonUserBean == null){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BackReceiverConfig.TYPE_KEY, BackReceiverConfig.SEND_AT_MESSAGE_TYPE);
		bundle.putSerializable(BackReceiverConfig.SEND_AT_MESSAGE_BK, commonUserBean);
		sendBroad(CTX, bundle);
	}
	
	/**
	 * 重新定位@记录 ---- 聊天
	 * @param CTX
	 * @param time
	 */
	public void sendPositionAtRecordBroad(Context CTX, long time){
		// Times of zero or below are dropped, so the receiver only ever gets positive values.
		if(CTX == null || time <= 0){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(BackReceiverConfig.TYPE_KEY, BackReceiverConfig.POSITION_AT_MESSAGE_TYPE);
		bundle.putLong(BackReceiverConfig.POSITION_AT_MESSAGE_BK, time);
		sendBroad(CTX, bundle);
	}
	
	/**
	 * 发送广播
	 * @param CTX 上下文
	 * @param bundle
	 */
	private void sendBroad(Context CTX, Bundle bundle){
		if(CTX != null){
			Intent intent = new Intent(CTX, BackReceiver.class);
			// BackReceiver ignores intents whose action differs, so the action must be set even
			// though the intent also names the class.
			intent.setAction(BackReceiverConfig.ACTION);
			intent.putExtra(BackReceiverConfig.BUNDLE, bundle);
			LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
		}
	}
	
	/**
	 * 注册消息刷新广播 ---- 注册聊天
	 * @param CTX 上下文
	 * @param backReceiver
	 */
	public void registerBackReceiver(Context CTX, BackReceiver backReceiver){
		if(CTX == null || backReceiver == null){
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BackReceiverConfig.ACTION);
		// The filter matches only ACTION, because every event type shares that one action and the
		// receiver tells them apart by TYPE_KEY.
		LocalBroadcastManager.getInstance(CTX).registerReceiver(backReceiver, filter);
	}
	
	/**
	 * 注销消息刷新广播 ---- 注销聊天
	 * @param CTX 上下文
	 * @param backReceiver
	 */
	public void unRegisterBackReceiver(Context CTX, BackReceiver backReceiver){
		if(CTX == null || backReceiver == null){
			return;
		}
		// Pass the same instance that was registered, or it is not removed.
		LocalBroadcastManager.getInstance(CTX).unregisterReceiver(backReceiver);
	}
	
}
