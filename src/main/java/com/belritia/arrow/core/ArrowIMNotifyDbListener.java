/*
 * Four no-argument callbacks for general, friend and group update signals plus a delete signal.
 */
package com.belritia.arrow.core;

public interface ArrowIMNotifyDbListener {
	
	public void onNotifyUpdateCallBack();
	
	public void onFriendNotifyUpdateCallBack();
	
	public void onGroupNotifyUpdateCallBack();
	
	public void onNotifyDeleteCallBack();

}
