/*
 * Holds one list of forward targets shared across the process, reached only through instance(),
 * since the constructor is private.
 */
package com.belritia.xxjcy.model.IM.relay;

import com.belritia.im.kit.model.friend.FriendListBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 抽递转发成员信息的机制
 *
 */

public class ChatRelayMemberCollection {
	private static List<FriendListBean> inst = new LinkedList<FriendListBean>();

	private ChatRelayMemberCollection() {

	}

	public static List<FriendListBean> instance() {
		return inst;
	}

}
