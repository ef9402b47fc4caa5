/*
 * Adapter for the list of already chosen targets, showing each CheckTurnChooseDisplayBean either
 * as its group name or as unit-dep text. Each row also has a delete label whose visibility follows
 * the isDelete flag.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.xxjcy.R;

import java.util.List;

//已选列表
public class CheckTurnChooseObjectAdapter extends BaseAdapter {
    private Context CTX;
    private List<CheckTurnChooseDisplayBean> list;
    private LayoutInflater mInflater;
    private boolean isDelete;

    /**
     * Only changes the flag. Rows pick it up the next time getView runs, so callers need
     * notifyDataSetChanged for the switch to show.
     */
    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public CheckTurnChooseObjectAdapter(Context CTX, List<CheckTurnChooseDisplayBean> list) {
        this.CTX = CTX;
        this.list = list;
        mInflater = LayoutInflater.from(CTX);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.check_turm_choose_object_item, null);
            // The holder is tagged before its fields are filled, which works because the tag holds
            // the same object.
            convertView.setTag(viewHolder);
            viewHolder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
            viewHolder.deleteTxt = (TextView) convertView.findViewById(R.id.deleteTxt);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, not only on inflation, because recycled rows keep
        // whatever state the previous item left.
        if (isDelete) {
            viewHolder.deleteTxt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteTxt.setVisibility(View.GONE);
        }
        // Non-group entries show unit and department joined by a hyphen, so unit A and dep B give
        // A-B. Group entries show only the group name.
        if (!list.get(position).isGroup()) {
            viewHolder.contentTxt.setText(list.get(position).getUnit() + "-" + list.get(position).getDep());
        } else {
            viewHolder.contentTxt.setText(list.get(position).getGroup());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView contentTxt;
        private TextView deleteTxt;

    }
}
