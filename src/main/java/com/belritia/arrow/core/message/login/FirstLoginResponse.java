/*
 * Answer to the first login: three 4-byte ints for result, serverIp and serverPort, 12 bytes after
 * the base header. toDetailBytes writes them in that order, and fromBytes reads them with an
 * offset advanced by hand. The server address is held as one int, not as a string.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FirstLoginResponse extends ArrowResponse {

	private int result;
	private int serverIp;
	private int serverPort;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getServerIp() {
		return serverIp;
	}

	public void setServerIp(int serverIp) {
		this.serverIp = serverIp;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public FirstLoginResponse() {
		super(CommandDefine.FIRST_LOGIN_RESPONSE);
	}

	@Override
	protected byte[] toDetailBytes() {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		DataOutputStream doutput = new DataOutputStream(boutput);
		try {
			doutput.write(BytesUtils.int2ByteArray(this.result));
			doutput.write(BytesUtils.int2ByteArray(this.serverIp));
			doutput.write(BytesUtils.int2ByteArray(this.serverPort));
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure yields null rather than a partially written 12-byte body.
			return null;
		}
		return boutput.toByteArray();
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (super.fromBytes(data) == false)
			return false;
		// Reads result at start, serverIp at start plus 4 and serverPort at start plus 8,
		// mirroring the write order above.
		int start = this.serverResponseOffset();
		this.setResult(BytesUtils.byteArray2Int(data, start));
		start += 4;
		this.setServerIp(BytesUtils.byteArray2Int(data, start));
		start += 4;
		this.setServerPort(BytesUtils.byteArray2Int(data, start));
		return true;
	}
}
