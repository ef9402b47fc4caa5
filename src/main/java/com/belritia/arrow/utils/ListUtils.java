package com.belritia.arrow.utils;

import java.util.Collection;

/**
 * 
 * ClassName: ListUtils. <br/>
 * Function: 集合工具类 <br/>
 *
 */
public class ListUtils {
	/**
	 * 判断list集合是否为空
	 * 
	 * @param list
	 * @return
	 */
	public static boolean isEmpty(Collection<?> list) {
		// Null counts as empty, so callers need no separate null check.
		return (list == null || list.size() <= 0);
	}
}
