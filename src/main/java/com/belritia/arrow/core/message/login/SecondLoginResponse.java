/*
 * Reply to the second login: an int result code followed by an int user id. fromBytes turns the
 * code into a LoginResult via LoginResult.valueOf, so unknown codes become SERVER_ERROR.
 * toDetailBytes writes result.getValue() back out.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondLoginResponse extends ArrowResponse {
	private LoginResult result;
	private int userId;

	public LoginResult getResult() {
		return result;
	}

	public void setResult(LoginResult result) {
		this.result = result;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public SecondLoginResponse() {
		super(CommandDefine.SECOND_LOGIN_RESPONSE);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// result must be set before encoding; on a fresh response it is null, and getValue throws
		// a NullPointerException.
		list.add(new BytePair(int.class, result.getValue()));
		list.add(new BytePair(int.class, userId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (super.fromBytes(data) == false)
			return false;
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// Example: code 3 becomes LOGIN_OUT_WITH_OTHER_DEVICE, while code 99 becomes SERVER_ERROR,
		// so encoding again would send 10, not 99.
		result=LoginResult.valueOf(((Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject)).intValue());
		userId=(Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		
		return true;
	}

	@Override
	public String toString() {
		// This also dereferences result, so it needs result set or decoded first.
		return "SecondLoginResponse [result=" + result + ", resultValue "+result.getValue()+", userId="
				+ userId + "]";
	}

}
