/*
 * Base list adapter that shows items of one type in rows built from a single item layout, leaving
 * the filling of each row to a subclass through convert. getView gets a ViewHolder for the
 * position, using the overload that also takes the click listener when one was given, then passes
 * it and the item to convert and returns the holder's view. A maximum size given to the
 * constructor can limit how many rows are reported.
 */
package com.belritia.xxjcy.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    /**
     * -1 means no limit; only the four-argument constructor sets another value.
     */
    private int maxSize = -1;
    /**
     * Null unless the listener constructor was used; getViewHolder chooses the ViewHolder.get
     * overload by whether this is null.
     */
    private View.OnClickListener clickListener;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 最多显示多条
     * @param context
     * @param mDatas
     * @param itemLayoutId
     * @param maxSize
     */
    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, int maxSize)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.maxSize = maxSize;
    }

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, View.OnClickListener clickListener)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.clickListener = clickListener;
    }

    /**
     * Swaps the list reference and refreshes the attached view; getCount reads mDatas on each
     * call, so the new size applies at once.
     */
    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The limit applies only when it is below the list size: with maxSize 3, 10 items give 3
        // rows, 2 items give 2, and -1 gives all.
        if (maxSize == -1 || maxSize > mDatas.size()) {
            return mDatas.size();
        }
        return maxSize;
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final ViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        // convert runs for reused views as well, so a subclass must set every part of the row each
        // time.
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }

    public abstract void convert(ViewHolder helper, T item);

    public List<T> getmDatas() {
        return mDatas;
    }

    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent)
    {
        return clickListener != null ? ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position, clickListener)
                : ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }


}
