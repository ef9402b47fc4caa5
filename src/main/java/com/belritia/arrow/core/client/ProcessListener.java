/*
 * Callback pair reporting an operation's success or failure, with no payload.
 */
package com.belritia.arrow.core.client;

public interface ProcessListener {
	void onSuccess();
	void onFaild();
}
