/*
 * Fixed prompts for an account already logged in on another device.
 */
package com.belritia.xxjcy.model.login;

/**
 * 一些提示内容文字
 */
public class LoginText {

    public final static String LOGIN_WITH_OTHER_DEVICE = "您的账号已在其他地方登陆!";

	public final static String USER_LOGINED = "您的账号已在其他地方登陆，确认踢掉对方";

}
