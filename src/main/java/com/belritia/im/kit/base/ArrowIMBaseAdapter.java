package com.belritia.im.kit.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates getContentViewResource() once per row, keeps the holder from
 * getViewHolder() as the row's tag and fills it through setHolderContent.
 */
public abstract class ArrowIMBaseAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<T> list = new ArrayList<T>();

	public ArrowIMBaseAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself (null shows nothing) and redraws.
	 */
	public void setData(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(getContentViewResource(), parent, false);
			viewHolder = getViewHolder();
			initAdapterView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setHolderContent(viewHolder, position);
		return convertView;
	}

	/**
	 * Finds the row's views and stores them in the holder.
	 */
	protected abstract void initAdapterView(ViewHolder viewHolder, View convertView);

	protected abstract ViewHolder getViewHolder();

	protected abstract int getContentViewResource();

	protected abstract void setHolderContent(ViewHolder viewHolder, int position);
}
