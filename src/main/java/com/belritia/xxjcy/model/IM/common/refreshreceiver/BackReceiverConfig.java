/*
 * Shared string keys for the local refresh broadcast: the action, the extra holding the nested
 * bundle, the key naming the event type, the type values BackReceiver dispatches on, and the
 * payload keys. BackReceiverUtils writes with these keys and BackReceiver reads with them, so both
 * sides must use the same constants.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

public class BackReceiverConfig {

	//BackReceiver 传递的bundle
	public static final String BUNDLE = "refresh_bundle";
	public static final String ACTION = "refresh_receiver_action";
	public static final String TYPE_KEY = "refresh_receiver_key";
	
	public static final String FRIEND_NOTIFY_TYPE = "friend_notify_type";//好友通知消息刷新
	public static final String GROUP_NOTIFY_TYPE = "group_notify_type";//群通知消息刷新
	public static final String SETTING_TYPE = "setting_value_type";//设置刷新
	public static final String TURN_MESSAGE_TYPE = "turn_message_type";//转移消息
	public static final String SEND_AT_MESSAGE_TYPE = "send_at_message_type";//@给某人发送文本
	public static final String POSITION_AT_MESSAGE_TYPE = "position_at_message_type";//@给某人定位记录
	
	/**
	 * Payload keys, each read only together with its matching type value.
	 */
	public static final String TURN_MESSAGE_BK = "turn_message_bk";
	public static final String SEND_AT_MESSAGE_BK = "at_message_bk";
	public static final String POSITION_AT_MESSAGE_BK = "position_at_message_bk";
	
}
