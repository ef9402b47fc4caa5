/*
 * Drives a contact list through ArrowIMBaseAdapter's hooks. getContentViewResource names the
 * person_item layout, getViewHolder makes a ContactHolder, initAdapterView looks up that holder's
 * views, and setHolderContent binds one PersonChoosedInfoBean per row from the inherited list.
 * SectionIndexer is implemented so that rows sorted by initial show a letter header only on the
 * first row of each letter. The signed-in user's id is read once from ArrowIMConfig when the
 * adapter is constructed.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.IM.group.notify.ArrowIMBaseAdapter;
import com.belritia.xxjcy.model.IM.group.notify.ViewHolder;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.Locale;

/**
 * 联系人列表适配器
 */
public class PersonChoosedAdapter extends ArrowIMBaseAdapter<PersonChoosedInfoBean> implements SectionIndexer {
    private boolean editType = false;
    private int userId;

    public PersonChoosedAdapter(Context context) {
        super(context);

        userId = new ArrowIMConfig(context).getUserId();

    }


    /**
     * Stores the flag, then calls notifyDataSetChanged so the visible rows are bound again.
     */
    public void setEditType(boolean editType) {
        this.editType = editType;
        this.notifyDataSetChanged();
    }


    @Override
    protected int getContentViewResource() {
        return R.layout.person_item;
    }


    /**
     * Linear scan for the first row whose upper-cased initial begins with the given character
     * code. Returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getInitial();
            char firstChar = sortStr.toUpperCase(Locale.ENGLISH).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getInitial().charAt(0);
    }


    @SuppressWarnings("rawtypes")
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    protected void initAdapterView(ViewHolder viewHolder, View view) {
        ContactHolder holder = (ContactHolder) viewHolder;
        holder.personIcon = (ImageView) view.findViewById(R.id.personIcon);
        holder.itemCatalogTxt = (TextView) view.findViewById(R.id.itemCatalogTxt);
        holder.personNameTxt = (TextView) view.findViewById(R.id.personNameTxt);
        holder.personContentTxt = (TextView) view.findViewById(R.id.personContentTxt);
        holder.selectImage = (ImageView) view.findViewById(R.id.selectImage);

    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ContactHolder();
    }

    @Override
    protected void setHolderContent(ViewHolder viewHolder, int position) {

        ContactHolder holder = (ContactHolder) viewHolder;
        // Returns early when the list or the row bean is missing, leaving the holder's views as
        // they were last bound.
        if (list ==null)
        {
            return;
        }
        PersonChoosedInfoBean mContent = list.get(position);

        if (mContent == null) {
            return;
        }

        int section = getSectionForPosition(position);
        // Example: initials B, C, C give headers on rows 0 and 1 only, because row 2's section
        // (67) first occurs at row 1.
        if (position == getPositionForSection(section)) {
            holder.itemCatalogTxt.setVisibility(View.VISIBLE);
            holder.itemCatalogTxt.setText(mContent.getInitial());
        } else {
            holder.itemCatalogTxt.setVisibility(View.GONE);
        }

        //设置个人信息
        holder.personNameTxt.setText(mContent.getUserName());
        // The secondary text line shows the login name under the display name.
        holder.personContentTxt.setText(mContent.getUserLoginName());

        DisplayUtils.setNormalImageView(CTX, holder.personIcon, mContent.getUserIcon(), R.mipmap.common_default_head);

        // Both branches set visibility because holders are reused across rows, so the mark must be
        // cleared as well as shown.
        if (mContent.isChoosed()) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
    }

    public class ContactHolder extends ViewHolder {
        private ImageView personIcon;
        private TextView itemCatalogTxt;
        private TextView personNameTxt;
        private TextView personContentTxt;
        private ImageView selectImage;
    }


}
