/*
 * Reply to ReceiveUserIdListRequest whose body is only the echoed request id, as a long.
 * toDetailBytes writes it and fromBytes reads it back at the parent's response offset.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：好友ID列表响应
 */
public class ReceiveUserIdListResponse extends ArrowResponse {
	private long requestId;
	
	public ReceiveUserIdListResponse() {
		super(CommandDefine.SEND_FRIEND_IDS_TO_CLIENT_RESPONSE);
	}
	
	
	public long getRequestId() {
		return requestId;
	}


	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}


	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<>();
		list.add(new BytePair(long.class, requestId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if(!super.fromBytes(data)){
			return false;
		}
		// Reached only after the parent accepted the data; the request id is the first field after
		// serverResponseOffset.
		requestId = (long) BytesUtils.byteArray2Value(Long.class, data, new BytesUtils.BytesIndexObject(this.serverResponseOffset()));
		return true;
	}

}
