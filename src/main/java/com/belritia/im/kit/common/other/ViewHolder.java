package com.belritia.im.kit.common.other;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.ImageLoaderUtils;

/**
 * Row holder of ArrowIMCommonAdapter: inflates the row once, keeps itself as the row's tag and
 * caches the views looked up in it.
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	protected int mPosition;
	protected View mConvertView;

	protected ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	/**
	 * Reuses the holder kept in convertView's tag, or inflates a new row when there is none.
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/**
	 * The listener gets the whole row; the row's tag is this holder.
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position,
			View.OnClickListener clickListener) {
		ViewHolder holder = get(context, convertView, parent, layoutId, position);
		holder.mConvertView.setOnClickListener(clickListener);
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Loads a URL or a local path.
	 */
	public ViewHolder setImage(int viewId, String url, Context context) {
		ImageView view = getView(viewId);
		ImageLoaderUtils.setNormalImage(context, view, url,
				R.drawable.default_icon, R.drawable.default_icon);
		return this;
	}

	/**
	 * Loads a URL or a local path scaled down to width x height.
	 */
	public ViewHolder setImage(int viewId, String url, Context context,
			int width, int height) {
		ImageView view = getView(viewId);
		ImageLoaderUtils.setReduceImg(context, view, url, width, height,
				R.drawable.pictures_no, R.drawable.pictures_no);
		return this;
	}

	/**
	 * true shows the view, false hides it (GONE).
	 */
	public ViewHolder setImageVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
