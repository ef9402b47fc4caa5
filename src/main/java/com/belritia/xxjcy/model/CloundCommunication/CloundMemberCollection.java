/*
 * Holds one static, process-wide list of tree nodes, shared by reference through instance();
 * callers clear and refill it directly.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import java.util.LinkedList;
import java.util.List;

/** 
 * 保存手机检务云模块的成员列表
 * 
 */
public class CloundMemberCollection {
	private static List<PersonBean> inst = new LinkedList<PersonBean>();

	private CloundMemberCollection() {
	}

	public static List<PersonBean> instance() {
		return inst;
	}
}
