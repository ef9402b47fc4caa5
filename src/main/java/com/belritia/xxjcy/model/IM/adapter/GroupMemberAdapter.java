/*
 * Shows group members in an alphabetized list where a catalog header appears only on the first row
 * of each initial letter. The SectionIndexer methods map a member's initial to a character code
 * and back to the first index that has it. Four overrides feed ArrowIMBaseAdapter: a layout id, a
 * holder factory, a view lookup step and a binding step. setEditType switches rows between plain
 * mode and a mode that shows a selection mark for members flagged as selected.
 */
package com.belritia.xxjcy.model.IM.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.model.group.member.GroupMemberBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.IM.group.notify.ArrowIMBaseAdapter;
import com.belritia.xxjcy.model.IM.group.notify.ViewHolder;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.Locale;

public class GroupMemberAdapter extends ArrowIMBaseAdapter<GroupMemberBean> implements SectionIndexer {

    private int userId;
    private boolean editType = false;

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    private int manageId;

    public GroupMemberAdapter(Context context) {
        super(context);
        userId = new ArrowIMConfig(context).getUserId();

    }

    /**
     * Rebinding is forced with notifyDataSetChanged so that visible rows at once show or hide
     * their selection marks in the new mode.
     */
    public void setEditType(boolean editType) {
        this.editType = editType;
        notifyDataSetChanged();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.member_list_item;
    }

    /**
     * Linear scan that returns the first index whose initial, upper-cased with Locale.ENGLISH,
     * starts with the character code section; for example, with initials "A","B","B", section 66
     * ('B') returns 1, and an absent letter returns -1. Each initial must be non-empty, or
     * charAt(0) throws.
     */
    @Override
    public int getPositionForSection(int section) {
        // 这里要利用adapter的必须方法getCount
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getInitial();
            char firstChar = sortStr.toUpperCase(Locale.ENGLISH).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the raw character code of the initial's first character, not upper-cased
        // here; for example, "C" gives 67.
        return list.get(position).getInitial().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section label array is supplied; only the position-to-section mapping above is used.
        return null;
    }

    @Override
    protected void initAdapterView(ViewHolder viewHolder, View convertView) {
        // The cast holds because getViewHolder always creates a ContactHolder.
        ContactHolder holder = (ContactHolder) viewHolder;
        holder.memberIcon = (ImageView) convertView.findViewById(R.id.memberIcon);
        holder.itemCatalogTxt = (TextView) convertView.findViewById(R.id.itemCatalogTxt);
        holder.memberNameTxt = (TextView) convertView.findViewById(R.id.memberNameTxt);
        holder.meTxt = (TextView) convertView.findViewById(R.id.meTxt);
        holder.selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ContactHolder();
    }

    @Override
    protected void setHolderContent(ViewHolder viewHolder, int position) {
        ContactHolder holder = (ContactHolder) viewHolder;

        if (list != null) {
            GroupMemberBean member = list.get(position);
            if (member != null) {
                // For rows "A","A","B": row 1 has section 65, getPositionForSection(65) is 0, not
                // 1, so its header is hidden; row 2 maps to itself and shows "B".
                int section = getSectionForPosition(position);

                if (position == getPositionForSection(section)) {
                    // A manager who is first in its section shows "群主" in the header instead of
                    // the letter.
                    if (member.isManager()) {
                        holder.itemCatalogTxt.setText("群主");
                    } else {
                        holder.itemCatalogTxt.setText(member.getInitial());
                    }
                    holder.itemCatalogTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.itemCatalogTxt.setVisibility(View.GONE);
                }
                // Visibility is set in both branches because recycled rows would otherwise keep
                // the marker from a previous member.
                if (member.getIsMe()) {
                    holder.meTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.meTxt.setVisibility(View.GONE);
                }

                // The selection mark shows only when edit mode is on and the member is selected;
                // outside edit mode it is always hidden.
                if (editType) {
                    if (member.isSelect()) {
                        holder.selectImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.selectImage.setVisibility(View.GONE);
                }
                holder.memberNameTxt.setText(member.getUserName());
                DisplayUtils.setNormalImageView(
                        CTX,
                        holder.memberIcon,
                        member.getUserIcon(),
                        R.mipmap.common_default_head);
            }
        }
    }

    /**
     * Holds the views of one member row; selectImage is public, unlike the other fields.
     */
    public class ContactHolder extends ViewHolder {
        private TextView itemCatalogTxt;
        private ImageView memberIcon;
        private TextView memberNameTxt;
        private TextView meTxt;
        public ImageView selectImage;
    }
}
