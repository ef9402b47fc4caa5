/*
 * Backs a ListView of FriendInfo results grouped by initial letter, each row showing an avatar and
 * a user name. A catalog header appears only on the first row of its letter group. That row is
 * found by comparing its position with the first position that holds the same uppercased initial.
 * getItem returns null and getItemId returns 0 for every position.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CloundCommSearchAdapter extends BaseAdapter{

	private List<ResultOfGetFriends.FriendInfo> list;

	private Context context;

	
	public CloundCommSearchAdapter(Context context, List<ResultOfGetFriends.FriendInfo> date ) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		list = (date == null ? new ArrayList<ResultOfGetFriends.FriendInfo>() : date);
		this.context = context;
	}
	
	/**
	 * 根据首字符的ASICC值来获取要显示的TextView在此ListView中的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so in a list ordered by initial the first match is the group's
		// first row. For example, initials b, B, c with section 'B' (66) return 0. The result is
		// -1 when nothing matches, and every initial must be non-empty because charAt(0) is read.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = (list.get(i)).getInitial();
			char firstChar = sortStr.toUpperCase(Locale.ENGLISH).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 根据一个ListView的当前位置获得它所对应的首字符的ASICC值
	 */
	public int getSectionForPosition(int position) {
		// Returns the uppercased first char, matching how getPositionForSection compares
		// initials, for example 'A' = 65.
		return (list.get(position).getInitial()).toUpperCase(Locale.ENGLISH).charAt(0);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a fresh view caches its child views in a ViewHolder tag, and a reused
		// view reads them back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.person_item, null);
			holder = new ViewHolder();
			holder.cloundCommCatalogTxt = (TextView) convertView.findViewById(R.id.itemCatalogTxt);
			holder.cloundCommUserIconImg = (ImageView) convertView.findViewById(R.id.personIcon);
			holder.cloundCommUsernameTxt = (TextView) convertView.findViewById(R.id.personNameTxt);
			holder.cloundCommUserDepartTxt = (TextView) convertView.findViewById(R.id.personContentTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ResultOfGetFriends.FriendInfo bean = list.get(position);
		// 加载用户头像
		DisplayUtils.setNormalImageView(context, holder.cloundCommUserIconImg, bean.getUserIcon(), R.mipmap.common_default_head);
		// 获取当前组第一个字母
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分组第一个元素的位置，则表示该元素是该组的第一个开头
		if (position == getPositionForSection(section)) {
			// The header shows the row's raw initial, not the uppercased section char.
			holder.cloundCommCatalogTxt.setVisibility(TextView.VISIBLE);
			holder.cloundCommCatalogTxt.setText(bean.getInitial());
		} else {
			// GONE must be set explicitly, because a recycled view may still show a header from
			// its previous row.
			holder.cloundCommCatalogTxt.setVisibility(TextView.GONE);
		}
		holder.cloundCommUsernameTxt.setText(bean.getUserName());
		return convertView;
	}
	
	public class ViewHolder {
		TextView cloundCommCatalogTxt; // 分组头
		TextView cloundCommUsernameTxt;//用户名称
		TextView cloundCommUserDepartTxt;//用户机构
		ImageView cloundCommUserIconImg; // 用户头像
	}
}
