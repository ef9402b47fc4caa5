/*
 * Builds and parses the first login packet as a fixed-width body: a 20-byte login name field, a
 * 4-byte int timestamp, then a 50-byte key field. createResponse pairs it with FirstLoginResponse.
 * The offsets are counted by hand rather than through BytePair, so toDetailBytes and fromBytes
 * must change together.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 第一次登陆请求包
 * 
 */

public class FirstLoginRequest extends ArrowRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String loginName;
	private int timestamp;
	private String key;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public FirstLoginRequest() {
		super(CommandDefine.FIRST_LOGIN_REQUEST);
	}

	@Override
	public ArrowResponse createResponse() {
		return new FirstLoginResponse();
	}

	@Override
	protected byte[] toDetailBytes() {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		DataOutputStream doutput = new DataOutputStream(boutput);
		try {
			// The widths 20 and 50 passed here must equal those used in fromBytes, or every later
			// field is read from the wrong place.
			doutput.write(BytesUtils.string2ByteArray(this.loginName, 20));
			doutput.write(BytesUtils.int2ByteArray(this.timestamp));
			doutput.write(BytesUtils.string2ByteArray(this.key, 50));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return boutput.toByteArray();
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (super.fromBytes(data) == false)
			return false;
		// start begins after the base header and then advances by 20 and by 4, so the key is read
		// at offset plus 24.
		int start = this.serverResponseOffset();
		this.setLoginName(BytesUtils.byteArray2String(data, start, 20));
		start += 20;
		this.setTimestamp(BytesUtils.byteArray2Int(data, start));
		start += 4;
		this.setKey(BytesUtils.byteArray2String(data, start, 50));
		return true;
	}
}
