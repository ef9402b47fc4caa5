/*
 * Builds the heartbeat request of the connection protocol. It carries only its command code, sends
 * an empty body, and names KeepAliveResponse as the reply object to create.
 */
package com.belritia.arrow.core.message.conn;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;

public class KeepAliveRequest extends ArrowRequest {

	public KeepAliveRequest() {
		super(CommandDefine.KEEP_ALIVE_REQUEST);
	}

	@Override
	protected byte[] toDetailBytes() {
		return EMPTY_BYTES;
	}

	@Override
	public ArrowResponse createResponse() {
		return new KeepAliveResponse();
	}

}
