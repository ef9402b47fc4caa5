/*
 * Abstract request base that gives every subclass command id 1029.
 */
package com.belritia.arrow.core.message.base;

public abstract class CustomPushBaseRequest extends ArrowRequest {

	public CustomPushBaseRequest(short commandId) {
		super((short) 1029);
	}		

}
