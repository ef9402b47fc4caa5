/*
 * Carries a connection error code as a protocol message whose body is one int. toDetailBytes
 * writes the code's value, and fromBytes reads it back after the parent header and maps it through
 * ServerErrorCode.valueOf.
 */
package com.belritia.arrow.core.message.conn;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerErrorMessage extends ArrowRequest {
	/**
	 * This value is sent until setErrorCode or a decode replaces it.
	 */
	private ServerErrorCode errorCode = ServerErrorCode.CONNECT_TO_SERVER_ERROR;

	public ServerErrorMessage() {
		super(CommandDefine.SERVER_ERROR_MESSAGE_REQUEST);
	}

	@Override
	public ArrowResponse createResponse() {
		// No reply object is built for this message.
		return null;
	}

	/**
	 * @return the errorCode
	 */
	public ServerErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(ServerErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<>();
		list.add(new BytePair(int.class, errorCode.getValue()));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// Stops before reading the code when the parent rejects the data, so errorCode keeps its
		// previous value.
		if (!super.fromBytes(data)) {
			return false;
		}
		int temp = (int) BytesUtils.byteArray2Value(Integer.class, data,
				new BytesUtils.BytesIndexObject(this.serverResponseOffset()));
		// Unknown values become OTHER_ERROR. A received 1 decodes as LOGIN_OUT_WITH_OTHER_DEVICE
		// even when TIME_OUT_ERROR was sent, because both share that value.
		errorCode = ServerErrorCode.valueOf(temp);
		return true;
	}

}
