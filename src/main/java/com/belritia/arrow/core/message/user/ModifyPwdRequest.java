/*
 * Password-change request holding a user id and the old and new passwords in a fixed layout: an
 * int, then two 20-byte string fields. toDetailBytes and fromBytes must agree on these widths and
 * this order. createResponse returns a reply whose result is preset to 0, which a caller may
 * overwrite.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 客户端修改用户密码协议
 */
public class ModifyPwdRequest extends ArrowRequest {
	public ModifyPwdRequest() {
		super(CommandDefine.MODIFY_PASSWORD_REQUEST);
	}

	/**
	 * 旧密码
	 */
	private String oldPassword;

	/**
	 * This field is public, so it can be changed directly as well as through setUserId.
	 */
	public int userId;
	/**
	 * 新密码
	 */
	private String newPassword;



	public String getOldPassword() {
		return oldPassword;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	protected byte[] toDetailBytes() {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		DataOutputStream doutput = new DataOutputStream(boutput);
		try {
			doutput.write(BytesUtils.int2ByteArray(userId));
			// Each password is given a fixed width of 20, and fromBytes steps over exactly 20
			// bytes per password.
			doutput.write(BytesUtils.string2ByteArray(oldPassword, 20));
			doutput.write(BytesUtils.string2ByteArray(newPassword, 20));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return boutput.toByteArray();
	}

	@Override
	public ArrowResponse createResponse() {
		ModifyPWDResponse res = new ModifyPWDResponse();
		// The reply starts with result 0; the handler must set another value if it needs one.
		res.setResult(0);
		return res;
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data))
			return false;
		int startIndex = serverResponseOffset();
		setUserId(BytesUtils.byteArray2Int(data, startIndex));
		// With a header offset h, the user id starts at h, the old password at h+4 and the new
		// password at h+24, so the body ends at h+44.
		startIndex += 4;
		setOldPassword(BytesUtils.byteArray2String(data, startIndex, 20));
		startIndex += 20;
		setNewPassword(BytesUtils.byteArray2String(data, startIndex, 20));
		return true;
	}
}
