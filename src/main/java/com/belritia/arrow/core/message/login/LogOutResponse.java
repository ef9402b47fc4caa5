/*
 * Logout reply with an empty body. toDetailBytes writes no bytes, and fromBytes accepts any input
 * and returns true without calling the base decode.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;

public class LogOutResponse extends ArrowResponse{
	
	public LogOutResponse(){
    	super(CommandDefine.LOG_OUT_RESPONSE);
    }
	@Override
	public boolean fromBytes(byte[] data) {
		System.out.println(data);
		return true;
	}
	@Override
	protected byte[] toDetailBytes() {
		return new byte[0];
	}
	
}
