/*
 * Abstract response type; the result code 0 defined here means success.
 */
package com.belritia.arrow.core.message.base;

public abstract class ArrowResponse extends ArrowMessage{
	public static final int RESPONSE_SUCCESS = 0;
	
	public ArrowResponse(short commandId) {
		super(commandId);
	}
	
}
