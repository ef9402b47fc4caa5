package com.belritia.arrow.utils.http;

/**
 * response参数默认值配置类
 */
public class HttpResponseConfig {

	/**
	 * 成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 失败
	 */
	public static final int FAIL = 1;

}
