/*
 * Declares a single callback, create, which is handed a SwipeMenu instance.
 */
package com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
