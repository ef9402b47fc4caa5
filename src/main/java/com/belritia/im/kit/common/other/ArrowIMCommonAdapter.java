/*
 * Generic list adapter base. A subclass supplies one item layout and a convert method. Each
 * getView call gets a ViewHolder for that layout and passes it, with the item at that position, to
 * convert. Rows come from the list given to the constructor, which setData empties and refills in
 * place, and an optional maxSize caps how many rows are shown.
 */
package com.belritia.im.kit.common.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrowIMCommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;
	private View.OnClickListener clickListener;

	/**
	 * -1 means no cap; only the second constructor sets another value.
	 */
	private int maxSize = -1;

	public ArrowIMCommonAdapter(Context context, List<T> list, int layoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = list;
		mItemLayoutId = layoutId;
	}

	public ArrowIMCommonAdapter(Context context, List<T> mDatas, int itemLayoutId, int maxSize) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		mItemLayoutId = itemLayoutId;
		this.maxSize = maxSize;
	}

	public ArrowIMCommonAdapter(Context context, List<T> list, int layoutId, View.OnClickListener clickListener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = list;
		mItemLayoutId = layoutId;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// Shows at most maxSize rows: with maxSize 3, a list of 5 items gives 3 and a list of 2
		// gives 2.
		if (maxSize != -1 && maxSize <= mDatas.size()) {
			return maxSize;
		} else {
			return mDatas.size();
		}
	}

	/**
	 * The caller's original list object is changed in place rather than replaced, so any other
	 * holder of that list sees the new contents; a null argument just clears it.
	 */
	public void setData(List<T> dataList) {
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		mDatas.clear();
		mDatas.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();

	}

	public abstract void convert(ViewHolder helper, T item);

	private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// Uses the ViewHolder.get overload that takes the click listener only when the third
		// constructor supplied one.
		return clickListener != null ? ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position, clickListener)
				: ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}

}
