/*
 * Shows friends in an alphabetized contact list where a catalog header appears only on the first
 * row of each initial. The SectionIndexer methods map each friend's initial to a character code
 * and back to the first matching index. Four overrides plug into ArrowIMBaseAdapter: a layout id,
 * a holder factory, a view lookup step and a binding step. Each row shows the user name, the login
 * name and an avatar. Any initial that WordUtils does not accept as a letter is shown under "#".
 */
package com.belritia.xxjcy.model.IM.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.IM.group.notify.ArrowIMBaseAdapter;
import com.belritia.xxjcy.model.IM.group.notify.ViewHolder;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.WordUtils;

import java.util.Locale;

public class PersonAdapter extends ArrowIMBaseAdapter<ResultOfGetFriends.FriendInfo> implements SectionIndexer {

    private int userId;
    private boolean editType = false;

    public PersonAdapter(Context context) {
        super(context);
        userId = new ArrowIMConfig(context).getUserId();
    }

    /**
     * notifyDataSetChanged makes visible rows rebind after the mode change.
     */
    public void setEditType(boolean editType) {
        this.editType = editType;
        notifyDataSetChanged();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.person_item;
    }

    /**
     * Returns the first index whose initial, upper-cased with Locale.ENGLISH, starts with section,
     * or -1. For initials "L","M", section 77 ('M') returns 1. Empty initials make charAt(0)
     * throw.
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
        // The section is the character code of the initial's first character as stored; for
        // example, "M" gives 77.
        return list.get(position).getInitial().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    protected void initAdapterView(ViewHolder viewHolder, View convertView) {
        // The cast relies on getViewHolder creating a ContactHolder.
        ContactHolder holder = (ContactHolder) viewHolder;
        holder.personIcon = (ImageView) convertView.findViewById(R.id.personIcon);
        holder.itemCatalogTxt = (TextView) convertView.findViewById(R.id.itemCatalogTxt);
        holder.personNameTxt = (TextView) convertView.findViewById(R.id.personNameTxt);
        holder.personContentTxt = (TextView) convertView.findViewById(R.id.personContentTxt);
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ContactHolder();
    }

    @Override
    protected void setHolderContent(ViewHolder viewHolder, int position) {
        ContactHolder holder = (ContactHolder) viewHolder;

        if (list != null) {
            ResultOfGetFriends.FriendInfo contact = list.get(position);
            if (contact != null) {
                // A header is shown only when this row is the first one in its section; later rows
                // that share the initial hide it, so each letter gets one header.
                int section = getSectionForPosition(position);

                if (position == getPositionForSection(section)) {
                    holder.itemCatalogTxt.setVisibility(View.VISIBLE);
                    String firstWord = contact.getInitial();
                    // Initials that WordUtils.isLetter rejects get "#" as the header text;
                    // accepted ones show the initial itself.
                    if (!WordUtils.isLetter(firstWord)) {
                        holder.itemCatalogTxt.setText("#");
                    } else {
                        holder.itemCatalogTxt.setText(contact.getInitial());
                    }

                } else {
                    holder.itemCatalogTxt.setVisibility(View.GONE);
                }

                holder.personNameTxt.setText(contact.getUserName());

                // The second text line holds the friend's login name.
                holder.personContentTxt.setText(contact.getUserLoginName());
                // The avatar falls back to R.mipmap.common_default_head, passed to DisplayUtils as
                // the default image.
                DisplayUtils.setNormalImageView(
                        CTX,
                        holder.personIcon,
                        contact.getUserIcon(),
                        R.mipmap.common_default_head);
            }
        }
    }

    /**
     * Caches the four child views of one friend row.
     */
    public class ContactHolder extends ViewHolder {
        private TextView itemCatalogTxt;
        private ImageView personIcon;
        private TextView personNameTxt;
        private TextView personContentTxt;
    }
}
