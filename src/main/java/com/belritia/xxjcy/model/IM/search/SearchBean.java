/*
 * Serializable holder for a SearchType that tells why a contact search is run: to add a friend, to
 * join a group, or to pick contacts while creating a group. The type can be replaced after
 * construction.
 */
package com.belritia.xxjcy.model.IM.search;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private SearchType searchType;

    public SearchBean(SearchType type) {
        this.searchType = type;
    }

    public SearchType getType() {
        return searchType;
    }

    public void setType(SearchType type) {
        this.searchType = type;
    }

    public enum SearchType {
        /**
         * 添加好友
         */
        ADD_FRIEND,
        /**
         * 加入群组
         */
        JOIN_GROUP,
        /**
         * 查询联系人，用于创建群组时
         */
        CREATE_GROUP
    }
}
