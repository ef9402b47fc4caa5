/*
 * Three no-argument hooks fired after session updates, deletions and read-status changes;
 * implementers must re-read session state themselves.
 */
package com.belritia.arrow.core;

public interface ArrowIMSessionDbListener {

	/**
	 * Session的修改，(用来更新未读消息列表的操作)
	 * */
	public void onSessionUpdateCallBack();
	
	/**
	 * Session删除操作的回调
	 * */
	public void onSessionDeleteCallBack();
	
	/**
	 * 消息读取的状态更改，（如：所有消息改为已读时）
	 * */
	public void onSessionReadStatusUpdateCallBack();
}
