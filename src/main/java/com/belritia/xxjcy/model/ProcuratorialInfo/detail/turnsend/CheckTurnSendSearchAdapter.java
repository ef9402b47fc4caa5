/*
 * Feeds PersonChoosedInfoBean rows into a ListView with the person_item layout, showing each
 * person's icon, name and a selection mark. Rows are expected to be sorted by initial. A letter
 * header appears only on the first row of each initial, which is found by pairing
 * getSectionForPosition with getPositionForSection. Each inflated row keeps its child views in a
 * ViewHolder stored as its tag, so findViewById runs only when a row is first created.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckTurnSendSearchAdapter extends BaseAdapter {

	private List<PersonChoosedInfoBean> list = null;
	private Context context;


	public CheckTurnSendSearchAdapter(List<PersonChoosedInfoBean> list, Context context) {
		
		// A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
		// reference rather than copied.
		if (list == null) {
			this.list = new ArrayList<PersonChoosedInfoBean>();
		} else {
			this.list = list;
		}
		
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Scans from the top and returns the first index whose initial, upper-cased with English
	 * rules, starts with the given character code. Returns -1 when no row matches, and each call
	 * costs one pass over the list.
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

	public int getSectionForPosition(int position) {
		// Returns the code of the initial's first character, e.g. 65 for "A". The initial must be
		// non-empty or charAt throws.
		return list.get(position).getInitial().charAt(0);
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final PersonChoosedInfoBean mContent = list.get(position);
		if (view == null) {
			view = View.inflate(context, R.layout.person_item, null);
			viewHolder = new ViewHolder();
			viewHolder.personIcon = (ImageView) view.findViewById(R.id.personIcon);
			viewHolder.itemCatalogTxt = (TextView) view.findViewById(R.id.itemCatalogTxt);
			viewHolder.personNameTxt = (TextView) view.findViewById(R.id.personNameTxt);
			viewHolder.personContentTxt = (TextView) view.findViewById(R.id.personContentTxt);
			viewHolder.selectImage = (ImageView) view.findViewById(R.id.selectImage);
			view.setTag(viewHolder);
		}
		else
		{   
			viewHolder = (ViewHolder) view.getTag();
		}

		DisplayUtils.setNormalImageView(context, viewHolder.personIcon, mContent.getUserIcon(), R.mipmap.common_default_head);
		viewHolder.personNameTxt.setText(mContent.getUserName());


		int section = getSectionForPosition(position);
		// For initials A, A, B, rows 0 and 2 get headers and row 1 does not. The GONE branch
		// matters because a recycled view may still show an earlier row's header.
		if (position == getPositionForSection(section)) {
			viewHolder.itemCatalogTxt.setVisibility(View.VISIBLE);
			viewHolder.itemCatalogTxt.setText(mContent.getInitial());
		} else {
			viewHolder.itemCatalogTxt.setVisibility(View.GONE);
		}

		if (mContent.isChoosed()) {
			viewHolder.selectImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectImage.setVisibility(View.GONE);
		}

		return view;
	}


	private class ViewHolder {
		private ImageView personIcon;
		private TextView itemCatalogTxt;
		private TextView personNameTxt;
		private TextView personContentTxt;
		private ImageView selectImage;
	}

}
