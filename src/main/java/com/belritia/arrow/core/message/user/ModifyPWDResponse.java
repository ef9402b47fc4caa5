/*
 * Reply to a password change whose body is a single int result. The result is written with
 * int2ByteArray and read back from the offset just past the header.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 服务器响应客户端修改用户密码协议
 */
public class ModifyPWDResponse extends ArrowResponse {

	public ModifyPWDResponse() {
		super(CommandDefine.MODIFY_PASSWORD_RESPONSE);
	}
 
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	private int result;
	

	@Override
	protected byte[] toDetailBytes() {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		DataOutputStream doutput = new DataOutputStream(boutput);
		try {
			// If writing fails, the method returns null instead of the body bytes.
			doutput.write(BytesUtils.int2ByteArray(result));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return boutput.toByteArray();
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data))
			return false;
		int startIndex = serverResponseOffset();
		// The result is read from the first bytes after the header, matching the single int that
		// toDetailBytes writes.
		setResult(BytesUtils.byteArray2Int(data, startIndex));
		return true;
	}
	
}
