/*
 * Holds the ordered buttons one swipe-menu row shows, with the Context they were built for; items
 * keep insertion order and duplicates are kept.
 */
package com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row reveals when swiped left, in order; a SwipeMenuCreator fills it.
 */
public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list itself, so changes made through it show in this menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }
}
