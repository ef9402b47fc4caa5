/*
 * Binds CheckChooseReceiverBean rows to check_choose_receiver_depart_item views for a ListView.
 * Each row shows the trimmed title and a box whose background image follows the bean's selected
 * flag. Views are recycled through a Holder stored as the row's tag, and the caller swaps the
 * whole list with setmDatas, which also triggers a redraw.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.xxjcy.R;

import java.util.List;

public class CheckChooseReceiverAdapter extends BaseAdapter {
    protected Context CTX;
    protected List<CheckChooseReceiverBean> mDatas;
    protected LayoutInflater mInflater;

    public CheckChooseReceiverAdapter(Context CTX, List<CheckChooseReceiverBean> mDatas) {
        this.CTX = CTX;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(CTX);
    }

    /**
     * Replaces the backing list by reference and redraws, so later changes to the passed list show
     * up on the next refresh.
     */
    public void setmDatas(List<CheckChooseReceiverBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mDatas must be non-null from construction onward, since the count is read from it
        // directly.
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a Holder tag. Otherwise the cached Holder is reused, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.check_choose_receiver_depart_item, viewGroup, false);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            holder.box = (TextView) convertView.findViewById(R.id.box);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CheckChooseReceiverBean bean = mDatas.get(position);
        // getTitle must not return null here, because trim is called on it to strip leading and
        // trailing whitespace.
        holder.titleTxt.setText(bean.getTitle().trim());
        if (bean.isSelected()) {
            holder.titleTxt.setBackgroundColor(Color.parseColor("#00000000"));
            holder.titleTxt.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.titleTxt.setBackgroundColor(Color.parseColor("#00000000"));
            holder.titleTxt.setTextColor(Color.parseColor("#000000"));
        }
        if (bean.isSelected()) {
            holder.box.setBackgroundResource(R.mipmap.common_choosed);
        } else {
            holder.box.setBackgroundResource(R.mipmap.common_box_empty);

        }
        return convertView;
    }

    private static class Holder {
        private TextView titleTxt;
        private TextView box;

    }
}
