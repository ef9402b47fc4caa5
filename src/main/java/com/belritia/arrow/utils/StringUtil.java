/*
 * Static string helpers: a blank check that the other methods use as their guard, parsing of voice
 * names written as fileName or fileName#duration into extension, duration suffix and bare name,
 * host replacement inside a URL string, and backslash-to-slash rewriting.
 */
package com.belritia.arrow.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 字符工具类
 */
public class StringUtil {

	/**
	 * 判断是否为空或者无意义空白字符
	 * 
	 * @param obj
	 * @return 为空或者无意义空白字符返回true 否则返回false
	 */

	public static boolean isEmpty(Object obj) {
		boolean result = false;

		if (obj == null) {
			result = true;
			return result;
		}

		// Only a String is checked for blank content; any other non-null object counts as not
		// empty. Whitespace-only text such as "  " trims to length 0 and returns true.
		if (obj.getClass() == String.class) {
			String tempString = (String) obj;
			tempString = tempString.trim();

			if (tempString == null || tempString.length() <= 0) {
				result = true;
				return result;
			}
		}

		return result;
	}

	/**
	 * 判断文件路径是否是网络地址
	 * 
	 * @param fileUrl
	 * @return 是网络地址返回true ，否则返回false
	 */
	public static boolean isStartWithHttp(String fileUrl) {

		boolean result = false;
		if (isEmpty(fileUrl) == false) {
			if (fileUrl.startsWith("http")) {
				result = true;
				return result;
			}
		}
		return result;
	}

	/**
	 * 获取语音文件的语音类型
	 * 
	 * @param voiceName
	 *            格式为 fileName 或 fileName#时长
	 * @return
	 */
	public static String getAudioType(String voiceName) {

		String audioType = null;
		if (isEmpty(voiceName) == false) {

			// 如果包含有"#"
			if (voiceName.contains("#")) {

				// 获取#以前的部分
				String voiceString = voiceName.substring(0,voiceName.indexOf("#"));
				// Returns the extension with its dot, taken from the part before the first #:
				// "a.amr#12" gives ".amr", no dot gives "", and blank input gives null.
				audioType = voiceString.lastIndexOf(".") >= 0 ? voiceString.substring(voiceString.lastIndexOf(".")) : "";
			} else {
				audioType = voiceName.lastIndexOf(".") >= 0 ? voiceName.substring(voiceName.lastIndexOf(".")) : "";
			}
		}

		return audioType;
	}

	/**
	 * 获取带#语音时长
	 * 
	 * @param voiceName
	 * @return
	 */
	public static String getAudioLengthWithPrefix(String voiceName) {

		String audioLength = null;
		if (isEmpty(voiceName) == false) {

			// 如果包含有"#"
			if (voiceName.contains("#")) {
				// Keeps the # itself: "a.amr#12" gives "#12".
				audioLength = voiceName.substring(voiceName.indexOf("#"));
			} else {
				audioLength = "";
			}
		}

		return audioLength;
	}

	/**
	 * 获取不带#语音时长的fileName
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileName(String fileName) {

		String result = null;
		if (isEmpty(fileName) == false) {

			// 如果包含有"#"
			if (fileName.contains("#")) {
				result = fileName.substring(0, fileName.indexOf("#"));
			} else {
				result = fileName;
			}
		}

		return result;
	}

	/**
	 * 替换url中的host
	 * 
	 * @param oldUrl
	 * @return
	 */
	public static String replaceUrlHost(String oldUrl, String newHost) {

		try {
			URL url = new URL(oldUrl);
			String lastHost = url.getHost();
			int start = oldUrl.indexOf("//") + 2;
			if (url.getUserInfo() != null) {
				start = oldUrl.indexOf('@', start) + 1;
			}
			int hostIndex = oldUrl.indexOf(lastHost, start);
			if (hostIndex >= 0) {
				oldUrl = oldUrl.substring(0, hostIndex) + newHost + oldUrl.substring(hostIndex + lastHost.length());
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed URL comes back unchanged.
		return oldUrl;
	}

	/**
	 * 空转与空字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String nullToEmpty(String data) {

		String result = "";
		if (data == null) {
			result = "";
		} else {
			result = data;
		}

		return result;
	}

	/**
	 * 字符转义，将反斜杠替换为"/"
	 * 
	 * @param s
	 * @return
	 */
	public static String string2Json(String s) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				sb.append("/");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();

	}

}
