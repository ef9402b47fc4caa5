package com.belritia.arrow.core.buf.db.callback;

/**
 * Gson sends these constants by name, so renaming one changes the JSON the factory must parse.
 */
public enum DbCallBackCommand {
	sessionCreateOrUpDate,//消息列表创建或更新触发回调
	sessionReadStatusUpDate,//消息Session标记已读触发回调
	sessionDelete,//消息Session删除触发回调
	friendNotifyUpDate,//好友通知数据更新触发回调
	groupNotifyUpDate,//群组通知数据更新触发回调
	notifyDelete,//通知数据删除触发回调
	notifyUpdate;//通知数据更新触发回调
}
