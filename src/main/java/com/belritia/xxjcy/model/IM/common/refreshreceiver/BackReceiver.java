/*
 * Routes local broadcasts built by BackReceiverUtils to listener callbacks. onReceive checks the
 * action and reads the nested bundle. It then compares the bundle's TYPE_KEY against the
 * BackReceiverConfig types and calls the matching listener, pulling out the payload for the
 * forward, @ and position types. Listeners are stored in fields set by the constructor or the
 * setters, and a type whose listener is unset is dropped without any effect.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.model.user.CommonUserBean;

/** 
 * 消息系统通知receiver 
 *
 */
public class BackReceiver extends BroadcastReceiver{

	/**
	 * Set only through the one-argument constructor, because it has no setter; the no-argument
	 * constructor leaves both notify callbacks inactive.
	 */
	private INotifyRefreshListener notifyRefreshListener;
	private ISettingRefreshListener settingRefreshListener;
	private ITurnMessageListener turnMessageListener;
	private IAtMessageListener atMessageListener;
	private IPositionAtRecordListener positionAtRecordListener;
	public BackReceiver() {
		super();
	}

	public BackReceiver(INotifyRefreshListener notifyRefreshListener) {
		super();
		this.notifyRefreshListener = notifyRefreshListener;
	}
	
	public void setSettingRefreshListener(
			ISettingRefreshListener settingRefreshListener) {
		this.settingRefreshListener = settingRefreshListener;
	}

	public void setTurnMessageListener(ITurnMessageListener turnMessageListener) {
		this.turnMessageListener = turnMessageListener;
	}
	
	public void setAtMessageListener(IAtMessageListener atMessageListener) {
		this.atMessageListener = atMessageListener;
	}
	
	public void setPositionAtRecordListener(
			IPositionAtRecordListener positionAtRecordListener) {
		this.positionAtRecordListener = positionAtRecordListener;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if(context == null || intent == null){
			return;
		}
		String action = intent.getAction();
		// The == test matches the same constant instance, and equals() covers equal strings from
		// elsewhere; a null action fails both tests.
		if(action == BackReceiverConfig.ACTION || BackReceiverConfig.ACTION.equals(action)){
			Bundle bundle = intent.getBundleExtra(BackReceiverConfig.BUNDLE);
			if(bundle != null){
				String type = bundle.getString(BackReceiverConfig.TYPE_KEY);
				if(BackReceiverConfig.FRIEND_NOTIFY_TYPE.equals(type) || BackReceiverConfig.FRIEND_NOTIFY_TYPE == type){//好友通知消息刷新
					if(notifyRefreshListener != null){
						notifyRefreshListener.updateFriendNotify();
					}
				}else if(BackReceiverConfig.GROUP_NOTIFY_TYPE.equals(type) || BackReceiverConfig.GROUP_NOTIFY_TYPE == type){//群通知消息刷新
					if(notifyRefreshListener != null){
						notifyRefreshListener.updateGroupNotify();
					}
				}else if(BackReceiverConfig.SETTING_TYPE.equals(type) || BackReceiverConfig.SETTING_TYPE == type){//配置设置
					if(settingRefreshListener != null){
						settingRefreshListener.settingUpdateCompleted();
					}
				}else if(BackReceiverConfig.TURN_MESSAGE_TYPE.equals(type) || BackReceiverConfig.TURN_MESSAGE_TYPE == type){//转发
					if(turnMessageListener != null){
						// A missing key is logged, but a key that maps to null is skipped
						// silently.
						if(bundle.containsKey(BackReceiverConfig.TURN_MESSAGE_BK)){
							TurnSendBean turnSendBean = (TurnSendBean) bundle.getSerializable(BackReceiverConfig.TURN_MESSAGE_BK);
							if(turnSendBean != null){
								turnMessageListener.turnMessage(turnSendBean);
							}
						}else{
							Log.e("RefreshReceiver", "Intent bundle 传递参数错误，请检查!");
						}
					}
				}else if(BackReceiverConfig.SEND_AT_MESSAGE_TYPE.equals(type) || BackReceiverConfig.SEND_AT_MESSAGE_TYPE == type){//保存@通知某人
					if(atMessageListener != null && bundle.containsKey(BackReceiverConfig.SEND_AT_MESSAGE_BK)){
						CommonUserBean commonUserBean = (CommonUserBean) bundle.getSerializable(BackReceiverConfig.SEND_AT_MESSAGE_BK);
						// The bean is passed on as read, so the listener may receive null if the
						// key maps to null.
						atMessageListener.sendAtMessage(commonUserBean);
					}
				}else if(BackReceiverConfig.POSITION_AT_MESSAGE_TYPE.equals(type) || BackReceiverConfig.POSITION_AT_MESSAGE_TYPE == type){//重新定位@的记录
					if(positionAtRecordListener != null && bundle.containsKey(BackReceiverConfig.POSITION_AT_MESSAGE_BK)){
						// The sender stores the value with putLong, so getSerializable returns a
						// boxed Long that is cast and then unboxed here.
						long itemTime = (Long) bundle.getSerializable(BackReceiverConfig.POSITION_AT_MESSAGE_BK);
						positionAtRecordListener.atRecordPosition(itemTime);
					}
				}
			}
		}
	}
}
