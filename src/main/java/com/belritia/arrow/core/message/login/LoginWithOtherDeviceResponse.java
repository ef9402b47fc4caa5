/*
 * Notice that the user has logged in from another place, tied to command code 0x0115, which is
 * given as a literal rather than a CommandDefine constant. fromBytes reads a long request id and
 * then an int user id after the base header. toDetailBytes returns an empty body, so these two
 * fields are filled only by decoding.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.io.ByteArrayOutputStream;

/**
 * 在其他地方登陆的提示
 * 
 */
public class LoginWithOtherDeviceResponse extends ArrowResponse {
	private long requestId;
	private int userId;

	public LoginWithOtherDeviceResponse() {
		super((short) 0x0115);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	protected byte[] toDetailBytes() {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		return boutput.toByteArray();
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (super.fromBytes(data) == false)
			return false;
		// The shared index advances past the long request id, so userId is read from the bytes
		// right after it.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		this.requestId=(Long)BytesUtils.byteArray2Value(Long.class , data , bytesIndexObject);
		this.userId=(Integer)BytesUtils.byteArray2Value(Integer.class , data , bytesIndexObject);
		return true;
	}

	@Override
	public String toString() {
		return "LoginWithOtherDeviceResponse [requestId=" + requestId
				+ ", userId=" + userId + "]";
	}

}
