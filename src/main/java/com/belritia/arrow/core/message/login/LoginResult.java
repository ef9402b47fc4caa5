/*
 * Maps the integer result code of the second login to an enum constant. A static SparseArray built
 * once from all constants backs valueOf(int), and unknown codes fall back to SERVER_ERROR.
 * getLoginResultMessage returns a user-facing message, with a generic text for constants that have
 * no case of their own.
 */
package com.belritia.arrow.core.message.login;

import android.util.SparseArray;

import java.util.EnumSet;

/**
 * 登陆结果(对应第二次登陆的结果字段)
 */
public enum LoginResult {
	/**
	 * 登陆聊天服务成功===0
	 */
	LOGIN_SUCCESS(0x00),

	/**
	 * 用户已登录===1
	 */
	USER_LOGINED(0x01),

	/**
	 * 密码错误===2
	 */
	PASSWORD_ERROR(0x02),

	/**
	 * 其他设备登陆===3
	 */
	LOGIN_OUT_WITH_OTHER_DEVICE(0x03),
	/**
	 * 登陆appId错误===4
	 */
	APPID_ERROR(0x04),
	/**
	 * 用户登录来自网页===5
	 */
	LOGIN_WITH_WEB(0x05),
	/**
	 * 用户登录来自智能手机客户端===6
	 */
	LOGIN_WITH_MOBILE(0x06),
	/**
	 * 服务器错误===10
	 */
	SERVER_ERROR(0xA),

	/**
	 * 连接服务器超时
	 */
	CONNECT_TIME_OUT(0xF),
	/**
	 * 停止连接
	 */
	CONNECT_NEED_STOP(0x80000001),
	;

	/**
	 * Keyed by each constant's int code; the static block fills it after all constants exist.
	 */
	private static final SparseArray<LoginResult> lookup = new SparseArray<LoginResult>();
	static {
		for (LoginResult loginResult : EnumSet.allOf(LoginResult.class))
			lookup.put(loginResult.getValue(), loginResult);
	}

	private final int value;

	public static LoginResult valueOf(int _value) {
		LoginResult result = lookup.get(_value);
		if (result == null) {
			// Example: code 7 has no constant, so valueOf(7) returns SERVER_ERROR, whose getValue
			// then gives 10 rather than the received 7.
			result = LoginResult.SERVER_ERROR;
		}
		return result;
	}

	LoginResult(int _value) {
		this.value = _value;
	}

	public int getValue() {
		return this.value;
	}

	public String getLoginResultMessage() {
		String message = "";

		switch (this) {
		case LOGIN_SUCCESS:
			message = "登陆聊天服务成功!";
			break;
		case USER_LOGINED:
			message = "用户已登录!";
			break;
		case PASSWORD_ERROR:
			message = "用户名密码错误!";
			break;
		case LOGIN_OUT_WITH_OTHER_DEVICE:
			message = "用户已在其他地方登录!";
			break;
		case SERVER_ERROR:
			message = "连接服务器异常!";
			break;
		case CONNECT_TIME_OUT:
			message = "连接超时!";
			break;
		// APPID_ERROR, LOGIN_WITH_WEB, LOGIN_WITH_MOBILE and CONNECT_NEED_STOP all fall through to
		// this generic message.
		default:
			message = "登陆未知异常";
			break;
		}
		return message;

	}
}
