/*
 * Small helpers for external storage and file creation. getSDPath returns the external storage
 * directory only when IsCanUseSdCard reports it mounted, and the create helpers turn exceptions
 * into false.
 */
package com.belritia.arrow.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件处理工具类
 * 
 */
public class FileUtils {
	public static boolean IsCanUseSdCard() {
		boolean isCard = false;
		try {
			isCard = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCard;
	}

	/**
	 * Returns null when storage is not mounted.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = IsCanUseSdCard();

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		return sdDir == null ? null : sdDir.toString();

	}

	/**
	 * 创建目录
	 * 
	 * @param url
	 * @return
	 */
	public static boolean mkdirs(String url) {
		boolean result = false;
		if (StringUtil.isEmpty(url)) {
			return result;
		}
		try {
			File filePath = new File(url);
			// Returns true only when this call created the directory; an existing path, an empty
			// url or a failure gives false.
			if (!filePath.exists()) {
				result = filePath.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 新建文件
	 * 
	 * @param fileAbs
	 * @return
	 */
	public static boolean createFile(String fileAbs) {
		boolean result = false;
		if (StringUtil.isEmpty(fileAbs)) {
			return result;
		}
		try {
			File filePath = new File(fileAbs);
			// Parent directories are not created. A missing parent makes createNewFile throw,
			// which is caught and returns false.
			if (!filePath.exists()) {
				result = filePath.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
