/*
 * Abstract response base that adds a long request id, which can be read from a buffer at a given
 * position.
 */
package com.belritia.arrow.core.message.base;

import com.belritia.arrow.utils.BytesUtils;

public abstract class CustomPushBaseResponse extends ArrowResponse {

	private long requestId;

	public CustomPushBaseResponse(short commandId) {
		super(commandId);			
	}
	
	/**
	 * pos is a local copy, so the caller must advance its own index by 8 after this call.
	 */
	public void readRequestId(byte[] data, int pos){
		long requestId = BytesUtils.byteArray2Long(data, pos);
		pos+=8;
		setRequestId(requestId);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}
}
