package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.UserList;

import java.util.List;

/**
 * 未处理人员: one grid cell with the name of each receiver who has not handled the item yet, in
 * the order of the given list (the same list CheckDetialAct reads on a tap).
 */
public class DisTreatAdapter extends BaseAdapter {
    private Context CTX;
    private List<UserList> list;

    public DisTreatAdapter(Context CTX, List<UserList> list) {
        this.CTX = CTX;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(CTX, R.layout.dis_treat_item, null);
            holder = new ViewHolder();
            holder.disTreatNameTxt = (TextView) convertView.findViewById(R.id.disTreatNameTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.disTreatNameTxt.setText(list.get(position).getUserName());
        return convertView;
    }

    class ViewHolder {
        TextView disTreatNameTxt;
    }
}
