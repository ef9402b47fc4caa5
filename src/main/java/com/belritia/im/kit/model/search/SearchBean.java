/*
 * Serializable holder for one search type, which can be changed after construction; the nested
 * enum lists four kinds: add friend, join group, create group and create discussion.
 */
package com.belritia.im.kit.model.search;

import java.io.Serializable;

public class SearchBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private SearchType searchType;

	public SearchBean(SearchType searchType) {
		this.searchType = searchType;
	}

	public SearchType getType() {
		return searchType;
	}

	public void setType(SearchType searchType) {
		this.searchType = searchType;
	}

	public static enum SearchType {
		ADD_FRIEND, // 添加好友
		JOIN_GROUP, // 加入群
		CREATE_GROUP, // 创建群
		CREATE_DISCUSS// 创建讨论组
	}

}
