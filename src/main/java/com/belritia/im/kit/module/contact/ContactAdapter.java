/*
 * Adapts a list of friend records to rows of an alphabetical contact list, grouped by initial
 * letter. getView reuses row views through a holder kept in each view's tag. It shows a letter
 * header only on the first row of each group: it asks getSectionForPosition for the row's letter
 * code, then getPositionForSection for where that letter first occurs. The list is held by
 * reference, so the caller's later changes show once notifyDataSetChanged is called.
 */
package com.belritia.im.kit.module.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.roundimageview.RoundedImageView;

import java.util.List;
import java.util.Locale;

/**
 * 用于处理联系人好友列表
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer{
	private Context context;
	/**
	 * Kept as the caller passed it; its order by initial is what lets the first-position lookup
	 * mark where each group starts.
	 */
	private List<ResultOfGetFriends.FriendInfo> list;

	/**
	 * Returns the first position whose initial, upper-cased, starts with the upper-cased section
	 * character, or -1 if none does. An empty or missing initial counts as '\0'. Because the list
	 * is kept sorted by initial, that is where the letter's
	 * group begins; e.g. initials A, A, B give 2 for 'B'.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = list.get(i).getInitial();
			char firstChar = (sortStr == null || sortStr.isEmpty()) ? '\0' : sortStr.toUpperCase(Locale.ENGLISH).charAt(0);
			if (firstChar == Character.toUpperCase((char) section)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int i) {
		// Returns the raw character code of the first initial letter, not upper-cased. A null or
		// empty initial, or an out-of-range index, falls into the catch and yields 0, which
		// matches rows that getPositionForSection also maps to '\0'.
		try
		{
			return (int) (list.get(i).getInitial().charAt(0));
		} catch (Exception e)
		{
			return (int) '\0';
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}




	private class ContactHolder {
		private TextView itemCatalogTxt;
		private TextView personNameTxt;
		private TextView personContentTxt;
		private RoundedImageView personIcon;
	}

	public ContactAdapter() {
	}

	public ContactAdapter(Context context, List<ResultOfGetFriends.FriendInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ContactHolder holder;
		// A recycled view already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.contact_item, null);
			holder = new ContactHolder();
			holder.itemCatalogTxt = (TextView) convertView.findViewById(R.id.itemCatalogTxt);
			holder.personNameTxt = (TextView) convertView.findViewById(R.id.personNameTxt);
			holder.personContentTxt = (TextView) convertView.findViewById(R.id.personContentTxt);
			holder.personIcon = (RoundedImageView) convertView.findViewById(R.id.personIcon);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}
		ResultOfGetFriends.FriendInfo contact = list.get(position);
		if (contact != null){
			// E.g. initials A, A, B: row 1 gets section 'A', whose first position is 0, so its
			// header is hidden; row 2 gets 'B', first found at 2, so its header shows.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.itemCatalogTxt.setVisibility(View.VISIBLE);
				holder.itemCatalogTxt.setText(contact.getInitial());
			} else {
				holder.itemCatalogTxt.setVisibility(View.GONE);
			}
			// The remark name wins; the user name is shown only when the remark name is empty.
			if(StringUtils.isEmpty(contact.getRemarkName())){
				holder.personNameTxt.setText(contact.getUserName());
			}else{
				holder.personNameTxt.setText(contact.getRemarkName());
			}
			holder.personContentTxt.setText(contact.getUserLoginName());
			ImageLoaderUtils.setNormalImage(context, holder.personIcon, contact.getUserIcon(), R.drawable.default_icon, R.drawable.default_icon);
		}
		return convertView;
	}

}
