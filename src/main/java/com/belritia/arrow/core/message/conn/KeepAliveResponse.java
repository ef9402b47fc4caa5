/*
 * Heartbeat reply paired with KeepAliveRequest. Like the request, it is identified only by its
 * command code and writes an empty body.
 */
package com.belritia.arrow.core.message.conn;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;

/**
 *         描    述：心跳协议响应
 */
public class KeepAliveResponse extends ArrowResponse {

	public KeepAliveResponse() {
		super(CommandDefine.KEEP_ALIVE_RESPONSE);
	}

	@Override
	protected byte[] toDetailBytes() {
		return EMPTY_BYTES;
	}

}
