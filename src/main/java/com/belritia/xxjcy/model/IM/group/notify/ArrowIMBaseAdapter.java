package com.belritia.xxjcy.model.IM.group.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's form of the kit's ArrowIMBaseAdapter, on the app's ViewHolder: inflates
 * getContentViewResource() once per row, keeps the holder from getViewHolder() as the row's tag,
 * fills it through setHolderContent, and passes taps on the view named by an
 * IBaseAdapterListener to that listener with the row's position.
 */
public abstract class ArrowIMBaseAdapter<T> extends BaseAdapter {

	/**
	 * Gets taps on one view of each row.
	 */
	public interface IBaseAdapterListener {
		void onClick(View v, ViewHolder viewHolder, int position);

		/**
		 * Id of the view in the row that takes taps (used when getListenerView gives null).
		 */
		int getListenerId(ViewHolder viewHolder);

		View getListenerView(ViewHolder viewHolder);
	}

	protected Context CTX;
	protected LayoutInflater inflater;
	protected List<T> list = new ArrayList<T>();
	private IBaseAdapterListener adapterListener;

	public ArrowIMBaseAdapter(Context context) {
		this.CTX = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setAdapterListener(IBaseAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Keeps the given list itself (null shows nothing) and redraws.
	 */
	public void setData(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(getContentViewResource(), parent, false);
			viewHolder = getViewHolder();
			initAdapterView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setHolderContent(viewHolder, position);
		if (adapterListener != null) {
			View clickView = adapterListener.getListenerView(viewHolder);
			if (clickView == null) {
				clickView = convertView.findViewById(adapterListener.getListenerId(viewHolder));
			}
			if (clickView != null) {
				// Set on every bind, so a recycled row reports its current position.
				clickView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (adapterListener != null) {
							adapterListener.onClick(v, viewHolder, position);
						}
					}
				});
			}
		}
		return convertView;
	}

	protected abstract void initAdapterView(ViewHolder viewHolder, View convertView);

	protected abstract ViewHolder getViewHolder();

	protected abstract int getContentViewResource();

	protected abstract void setHolderContent(ViewHolder viewHolder, int position);
}
