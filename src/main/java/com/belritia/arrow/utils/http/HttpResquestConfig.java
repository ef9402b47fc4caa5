package com.belritia.arrow.utils.http;

/**
 * request参数默认值配置类
 */
public class HttpResquestConfig {

	/**
	 * Integer 类型默认值
	 */
	public static final int IntegerDefaultValue = 0;

}
