/*
 * Extends an expandable list so it keeps its own record of the header views added to it, next to
 * the list's real headers. Adding and removing headers through this class updates both the list
 * and that record.
 */
package com.belritia.im.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class CustomExpandableListView extends ExpandableListView {

	/**
	 * Holds each added header once. Both constructors replace it with a fresh list, and
	 * setHeadviews swaps in the caller's list, which later adds and removes then change.
	 */
	private List<View> headviews = new ArrayList<View>();

	public CustomExpandableListView(Context context) {
		super(context);
		headviews = new ArrayList<>();
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headviews = new ArrayList<>();
	}

	public List<View> getHeadviews() {
		return headviews;
	}

	public void setHeadviews(List<View> headviews) {
		this.headviews = headviews;
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		// The list itself still receives every call, but the record skips views it already holds.
		if (!headviews.contains(v)) {
			headviews.add(v);
		}
	}

	@Override
	public boolean removeHeaderView(View v) {
		// The record drops the view before the list tries to, so it is gone even if
		// removeHeaderView returns false.
		if (headviews.contains(v)) {
			headviews.remove(v);
		}
		return super.removeHeaderView(v);
	}

}
