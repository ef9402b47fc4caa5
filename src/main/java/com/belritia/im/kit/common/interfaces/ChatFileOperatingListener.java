/*
 * Progress callbacks for a file transfer: start, byte counts, failure message and success.
 */
package com.belritia.im.kit.common.interfaces;

public interface ChatFileOperatingListener {

	void onStart();

	void onLoading(long total, long current);

	void onFailure(String error);

	void onSuccess();
}
