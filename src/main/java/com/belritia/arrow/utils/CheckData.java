package com.belritia.arrow.utils;

import android.content.Context;

import com.belritia.arrow.im.common.log.ArrowImLog;

import java.io.File;
import java.util.Locale;

/**
 * 数据基本校验类
 * 
 */
public class CheckData {
	/**
	 * Context检测
	 * 
	 * @param clazz
	 * @param context
	 * @return boolean
	 */
	public static boolean checkContext(String clazz, Context context) {
		boolean result = true;
		if (context == null) {
			ArrowImLog.e(clazz, "context is null");
			result = false;
		}
		return result;
	}

	/**
	 * 检测字符串是否为空或null
	 * 
	 * @param clazz
	 * @param key
	 * @param value
	 * @return boolean
	 */
	public static boolean checkString(String clazz, String key, String value) {
		boolean result = true;
		// If clazz or key is empty, value is never inspected and the check still returns true.
		if (checkClazzAndKey(clazz, key)) {
			if (StringUtil.isEmpty(value)) {
				ArrowImLog.e(clazz, key + " is null");
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检测int整型数据
	 * 
	 * @param clazz
	 * @param key
	 * @param value
	 * @return boolean
	 */
	public static boolean checkInt(String clazz, String key, int value) {
		boolean result = true;
		if (checkClazzAndKey(clazz, key)) {
			// Zero counts as invalid; only positive values pass.
			if (value <= 0) {
				ArrowImLog.e(clazz, key + " is error");
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检测long型数据
	 * 
	 * @param clazz
	 * @param key
	 * @param value
	 * @return boolean
	 */
	public static boolean checkLong(String clazz, String key, long value) {
		boolean result = true;
		if (checkClazzAndKey(clazz, key)) {
			if (value <= 0) {
				ArrowImLog.e(clazz, key + " is error");
				result = false;
			}
		}
		return result;
	}

	/**
	 * 图片地址检测
	 * 
	 * @param clazz
	 * @param key
	 * @param imgUrl
	 * @return boolean
	 */
	public static boolean checkImgUrl(String clazz, String key, String imgUrl) {
		// Passes only for a non-empty path ending in jpg, png or jpeg (any case) that exists on
		// disk. Unlike the other checks, an empty clazz or key fails here.
		if (checkClazzAndKey(clazz, key)) {
			if (!StringUtil.isEmpty(imgUrl)) {
				if (checkImgPrefix(clazz, key, imgUrl)) {
					if (checkFileExists(clazz, key, imgUrl)) {
						return true;
					}
				}
			}
			ArrowImLog.e(clazz, key + " the imagePath is error");
			return false;
		}
		return false;
	}

	/**
	 * 检测对象是否为空
	 * 
	 * @param clazz
	 * @param key
	 * @param obj
	 * @return
	 */
	public static boolean checkObject(String clazz, String key, Object obj) {
		boolean result = true;
		if (checkClazzAndKey(clazz, key)) {
			if (obj == null) {
				ArrowImLog.e(clazz, key + " is null");
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检测clazz与key参数的校验
	 * 
	 * @param clazz
	 * @param key
	 * @return
	 */
	private static boolean checkClazzAndKey(String clazz, String key) {
		boolean result = false;
		if (StringUtil.isEmpty(clazz)) {
			ArrowImLog.e(clazz, "clazz is null");
		} else if (StringUtil.isEmpty(key)) {
			ArrowImLog.e(clazz, "key is null");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 检测图片格式
	 *
	 * @param clazz
	 * @param key
	 * @return
	 */
	private static boolean checkImgPrefix(String clazz, String key, String imgUrl) {
		boolean result = false;
		if (!StringUtil.isEmpty(imgUrl)) {
			// Takes the text after the last dot. A path without a dot uses the whole string, e.g.
			// "photo" stays "photo" and fails.
			String suffix = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
			suffix = suffix.toLowerCase(Locale.getDefault());
			if (("jpg" == suffix) || ("png" == suffix) || ("jpeg" == suffix)) {
				result = true;
			} else if (("jpg".equals(suffix)) || ("png".equals(suffix))
					|| ("jpeg".equals(suffix))) {
				result = true;
			} else {
				ArrowImLog.e(clazz, key + " 图片文件格式错误!");
			}
		}
		return result;
	}

	/**
	 * 检测文件存在
	 *
	 * @param clazz
	 * @param key
	 * @return
	 */
	private static boolean checkFileExists(String clazz, String key, String url) {
		boolean result = false;
		if (!StringUtil.isEmpty(url)) {
			// The string is treated as a local file path, so a remote address never passes.
			File file = new File(url);
			if (file.exists()) {
				result = true;
			} else {
				ArrowImLog.e(clazz, "本地文件不存在!");
			}
		}
		return result;
	}
}
