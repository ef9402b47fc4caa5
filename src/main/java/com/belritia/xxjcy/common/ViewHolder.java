/*
 * Adds to the kit's holder a factory that reuses the holder stored as a recycled row's tag. It
 * also adds setters that each look up a child by id through getView and return this, so calls can
 * be chained.
 */
package com.belritia.xxjcy.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.im.kit.utils.ImageLoaderUtils;

/**
 * Row holder of CommonAdapter: the kit's holder plus the setters the app's rows use.
 */
public class ViewHolder extends com.belritia.im.kit.common.other.ViewHolder {

    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        // A recycled view whose tag is not this subclass gets a new holder instead of failing on
        // the cast below.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A reused holder keeps its looked-up views, but it must report the row it is now bound
        // to.
        holder.mPosition = position;
        return holder;
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position, View.OnClickListener clickListener) {
        ViewHolder holder = get(context, convertView, parent, layoutId, position);
        // The listener is set on every bind, so a recycled row's earlier listener is replaced.
        holder.mConvertView.setOnClickListener(clickListener);
        return holder;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * true shows the view, false hides it (GONE).
     */
    public ViewHolder setViewVis(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTextColor(Context context, int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a color resource id, resolved through the given context's resources, not a
        // packed ARGB value.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public ViewHolder setTextBg(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Shows the text underlined, like a link.
     */
    public ViewHolder setTextLink(int viewId, String text) {
        TextView view = getView(viewId);
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        // A null text becomes empty, and the span covers the whole string from 0 to its length.
        span.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
        return this;
    }

    /**
     * Loads a head picture (URL or local path) in full colour.
     */
    public ViewHolder setImageUrl(int viewId, String url, Context context) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.setHDImage(context, view, url, R.mipmap.common_default_head,
                R.mipmap.common_default_head);
        return this;
    }
}
