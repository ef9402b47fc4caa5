/*
 * Fixed messages for failing to load or process data.
 */
package com.belritia.xxjcy.model.login;

/**
 * 请求错误文字
 */
public class RequestErrorText {

	public final static String LOAD_DATA_ERROR = "加载数据失败!";
	public final static String PROCESS_DATA_ERROR = "处理数据失败!";
}
