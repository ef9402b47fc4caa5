package com.belritia.arrow.utils.http;

/**
 * 返回基类
 */
public class BaseResult {

	/**
	 * 返回状态 0 成功 1 失败
	 *
	 */
	private int code;

	/**
	 * 错误信息
	 *
	 */
	private String errMsg;

	/**
	 * 服务器返回时间
	 *
	 */
	private long responseTime;

	/**
	 * 返回状态 0 成功 1 失败
	 *
	 * @return
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 返回状态 0 成功 1 失败
	 *
	 * @param code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 服务器返回时间
	 *
	 */
	public long getResponseTime() {
		return responseTime;
	}

	/**
	 * 错误信息
	 */
	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}
}
