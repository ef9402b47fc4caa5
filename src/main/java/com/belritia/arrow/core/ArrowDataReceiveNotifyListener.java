/*
 * Single no-argument callback signalling that some data arrived, carrying no payload.
 */
package com.belritia.arrow.core;

public interface ArrowDataReceiveNotifyListener {
	
	/**
	 * 收到任何消息后回调
	 */
	public void onReceiveAnyData();
}
