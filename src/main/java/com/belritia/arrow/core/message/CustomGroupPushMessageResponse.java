package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.base.CustomPushBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomGroupPushMessageResponse
 */
public class CustomGroupPushMessageResponse extends CustomPushBaseResponse {

	/**
	 * 请求ID
	 */
	private long requestId;

	/**
	 * Getter method for property <tt>requestId</tt>.
	 * 
	 * @return property value of requestId
	 */
	@Override
	public long getRequestId() {
		return requestId;
	}

	/**
	 * Setter method for property <tt>requestId</tt>.
	 * 
	 * @param requestId
	 *            value to be assigned to property requestId
	 */
	@Override
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	/**
	 * Reply to the group push request; it carries only requestId. Its accessors override the ones
	 * in CustomPushBaseResponse, so calls made through the base type read and write this class's
	 * own field.
	 */
	public CustomGroupPushMessageResponse() {
		super(CommandDefine.SEND_GROUP_NOTIFYCATION_RESPONSE);
	}

	/**
	 * Returns false if the base header fails to parse. Otherwise it reads requestId, the only
	 * field, starting at serverResponseOffset().
	 */
	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		return true;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		return BytesUtils.value2ByteArray(list);
	}

}
