/*
 * Common request fields that toJson writes out: command, user id, version, markId, password,
 * request time and an MD5 token. The constructor reads the saved password from ArrowIMConfig,
 * takes the time in whole seconds, and hashes their concatenation into the token. Subclasses such
 * as BaseGroupRequest add fields that Gson writes too.
 */
package com.belritia.arrow.utils.http;

import android.content.Context;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.google.gson.Gson;

/**
 * 请求基类
 */
public class BaseRequest {

	/**
	 * 推送令牌
	 * 仅通过coreService接口聊天，为0
	 * 仅通过pushservice接口聊天，为1
	 * 通过coreService接口、pushService接口聊天，为2-65535
	 */
	private int markId;

	public String getTocken() {
		return token;
	}

	public void setTocken(String tocken) {
		this.token = tocken;
	}

	/**
	 * 校验token
	 */
	private String token;

	/**
	 * 密码
	 */
	private String requestPassword;

	public String getPassword() {
		return requestPassword;
	}

	public void setPassword(String password) {
		this.requestPassword = password;
	}

	/**
	 * 命令
	 */
	private String cmd;

	public String getCommand() {
		return cmd;
	}

	public void setCommand(String command) {
		this.cmd = command;
	}

	/**
	 * 当前用户ID
	 */
	private int requestUserId;

	public int getCurrentUserId() {
		return requestUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.requestUserId = currentUserId;
	}

	/**
	 * 当前请求的版本
	 */
	private float currentRequestVersion = (float) 3.0;

	public float getCurrentRequestVersion() {
		return currentRequestVersion;
	}

	public void setCurrentRequestVersion(float currentRequestVersion) {
		this.currentRequestVersion = currentRequestVersion;
	}

	/**
	 * 推送令牌
	 *
	 * @return 0，通过coreservice聊天； 1，通过pushservice聊天； 其他，通过coreservice\pushservice聊天
	 */
	public int getMarkId() {
		return markId;
	}

	/**
	 * 推送令牌
	 *
	 * @param markId
	 *            0，通过coreservice聊天； 1，通过pushservice聊天； 其他，通过coreservice\pushservice聊天
	 */
	public void setMarkId(int markId) {
		this.markId = markId;
	}

	/**
	 * @param context
	 */
	public BaseRequest(Context context) {
		super();
		this.requestPassword = new ArrowIMConfig(context).getUserPassword();
		System.currentTimeMillis();
		// Whole seconds, so password "pw" at 1000 seconds gives a token of MD5 of "pw1000".
		this.requestTime = System.currentTimeMillis() / 1000;
		this.token = MD5Util.getMD5Code(this.requestPassword + this.requestTime);
	}

	/**
	 * 请求时间
	 */
	private long requestTime;

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		// Changing the time here does not recompute the token, which keeps the constructor's time.
		this.requestTime = requestTime;
	}

    public  static  final int PUSH=0;
    public  static  final int NOT_PUSH=1;
	
	public String toJson(){
		// Gson writes instance fields under their field names (cmd, requestPassword, requestUserId
		// and so on), not getter names, and skips the static constants, so the output includes the
		// password.
		return new Gson().toJson(this);
	}
}
