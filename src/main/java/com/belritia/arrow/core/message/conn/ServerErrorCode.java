/*
 * Maps integer error codes from the server to named cases through a lookup that is filled once,
 * when the class loads. valueOf(int) turns a received code into a case and falls back to
 * OTHER_ERROR.
 */
package com.belritia.arrow.core.message.conn;

import android.util.SparseArray;

import java.util.EnumSet;

public enum ServerErrorCode {
	/** 登录状态被修改，该次连接只能保持会话，在其它地方已经成功登录成功，当前设置的登录信息无效
	 * 请处理被踢掉消息
	 */
	LOGIN_OUT_WITH_OTHER_DEVICE(1),
	/** 在指定时间内，没有成功登录的连接*/
	TIME_OUT_ERROR(1),
	/**在重试最大次数后，仍然无法链接到服务器*/
	CONNECT_TO_SERVER_ERROR(2),
	OTHER_ERROR(3),
	/**链接未进行登录，导致的所有登录相关的请求错误*/
	HAS_NOT_LOGIN(4);

	private final int value;
	/**
	 * Static initializers run in textual order, so this field must be declared before the static
	 * block that fills it.
	 */
	private static final SparseArray<ServerErrorCode> lookup = new SparseArray<ServerErrorCode>();

	public static ServerErrorCode valueOf(int v) {
		ServerErrorCode re = lookup.get(v);
		if (re == null) {
			re = OTHER_ERROR;
		}
		return re;
	}

	static {
		// Two cases share code 1. The null check keeps the first one registered, so valueOf(1)
		// yields LOGIN_OUT_WITH_OTHER_DEVICE.
		for (ServerErrorCode s : EnumSet.allOf(ServerErrorCode.class))
			if (lookup.get(s.getValue()) == null)
				lookup.put(s.getValue(), s);
	}

	private ServerErrorCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
