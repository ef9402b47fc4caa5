/*
 * Abstract request type whose subclasses must each build their own matching response.
 */
package com.belritia.arrow.core.message.base;

public abstract class ArrowRequest extends ArrowMessage{

	public ArrowRequest(short commandId) {
		super(commandId);
	}

	public abstract ArrowResponse createResponse();

}
