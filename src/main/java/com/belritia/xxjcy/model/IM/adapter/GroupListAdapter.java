/*
 * Binds a list of GroupDbInfo records to rows inflated from group_list_item. getCount reads the
 * list size. getView reuses recycled rows through a ViewHolder kept in each row's tag, then sets
 * the group name and loads the group icon.
 */
package com.belritia.xxjcy.model.IM.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.httprequest.result.GroupListBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.List;

/**
 * 群列表适配器
 *
 */
public class GroupListAdapter extends BaseAdapter {

    private List<GroupDbInfo> groupList;
    private GroupListBean groups;
    private Context CTX;

    /**
     * The list is kept by reference, not copied, and getCount and getView read it directly, so it
     * must not be null.
     */
    public GroupListAdapter(Context CTX, List<GroupDbInfo> groupList) {
        this.groupList = groupList;
        this.CTX = CTX;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position, so ids only stay stable while the list order does.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        GroupListAdapter.ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated and are cached in its tag; a
        // recycled row reuses the cached holder and skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(CTX, R.layout.group_list_item, null);
            holder = new GroupListAdapter.ViewHolder();
            holder.groupNameTxt = (TextView) convertView.findViewById(R.id.groupNameTxt);
            holder.groupContentTxt = (TextView) convertView.findViewById(R.id.groupContentTxt);
            holder.groupIconImage = (ImageView) convertView.findViewById(R.id.groupIconImage);
            convertView.setTag(holder);
        } else {
            holder = (GroupListAdapter.ViewHolder) convertView.getTag();
        }
        GroupDbInfo info = groupList.get(position);
        holder.groupNameTxt.setText(info.getGroupName());
        // The icon is loaded through DisplayUtils, with R.mipmap.default_group_icon passed as the
        // default image resource for this row.
        DisplayUtils.setNormalImageView(
                CTX,
                holder.groupIconImage,
                info.getGroupIcon(),
                R.mipmap.default_group_icon);

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that rebinding a recycled row does not search
     * the layout again.
     */
    private class ViewHolder {
        // 组名
        private TextView groupNameTxt;
        // 内容
        private TextView groupContentTxt;
        // group icon
        private ImageView groupIconImage;
    }
}
