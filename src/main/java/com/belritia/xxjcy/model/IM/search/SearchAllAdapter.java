/*
 * Renders the combined search results as rows grouped by category, with a header over each
 * category's first row and a "more" footer under its third. A row's category comes from its search
 * type (1 contacts, 2 chat records, 3 groups matched by member, 4 groups matched by name), and its
 * place in the category comes from its position field; the activity sets both. Tapping a footer
 * reports that row's type back through ShowMoreSearch. The adapter shares the activity's list,
 * which the activity refills before calling notifyDataSetChanged.
 */
package com.belritia.xxjcy.model.IM.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.IM.db.bean.SearchRecordDbInfo;
import com.belritia.xxjcy.model.IM.view.SpecifiedTextView;
import com.belritia.xxjcy.support.view.CircleImageView;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.StringUtils;

import java.util.List;

public class SearchAllAdapter extends BaseAdapter {

	/**
	 * Implemented by the activity; it receives the search type of the row whose footer was tapped.
	 */
	public interface ShowMoreSearch {
		public void changeSearchType(int type);
	}

	private Context CTX;
	/**
	 * The same list object the activity fills; the adapter only reads it.
	 */
	private List<SearchRecordDbInfo> list;
	private String key;

	public void setMore(boolean more) {
		isMore = more;
	}

	/**
	 * When true (full-category view), no footer is shown on any row.
	 */
	private boolean isMore = false; // 是否查看更多

	// 回调
	private ShowMoreSearch searchListener;

	public SearchAllAdapter(Context CTX, List<SearchRecordDbInfo> list) {
		this.CTX = CTX;
		this.list = list;
	}

	public void setKey(String key) {
		this.key = key;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ClickListener listener;
		if (convertView == null) {
			convertView = View.inflate(CTX, R.layout.search_all_item, null);
			viewHolder = new ViewHolder();
			listener = new ClickListener();
			viewHolder.headLinear = (LinearLayout) convertView
					.findViewById(R.id.headLinear);
			viewHolder.headImage = (CircleImageView) convertView
					.findViewById(R.id.headImage);
			viewHolder.headTxt = (TextView) convertView
					.findViewById(R.id.headTxt);
			viewHolder.footTxt = (TextView) convertView
					.findViewById(R.id.footTxt);
			viewHolder.footRela = (RelativeLayout) convertView
					.findViewById(R.id.footRela);
			viewHolder.nameTxt = (SpecifiedTextView) convertView
					.findViewById(R.id.nameTxt);
			viewHolder.contentTxt = (SpecifiedTextView) convertView
					.findViewById(R.id.contentTxt);
			viewHolder.includeTxt = (TextView) convertView
					.findViewById(R.id.includeTxt);

			convertView.setTag(viewHolder);
			// The footer listener is kept as a second, keyed tag, so a recycled row reuses its
			// listener and only its position is updated.
			convertView.setTag(viewHolder.nameTxt.getId(), listener);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			listener = (ClickListener) convertView.getTag(viewHolder.nameTxt
					.getId());
		}

		SearchRecordDbInfo item = list.get(position);
		int searchType = item.getSearchType();
		// 是否显示顶部布局
		if (item.getPosition() == 0) {
			viewHolder.headLinear.setVisibility(View.VISIBLE);
		} else {
			viewHolder.headLinear.setVisibility(View.GONE);
		}

		// 是否显示底部布局
		if (!isMore) {
			// The footer appears only on a category's third row, so a category with fewer than
			// three results gets none. The listener's position is updated only here, where the
			// footer becomes clickable.
			if (item.getPosition() == 2) {
				viewHolder.footRela.setVisibility(View.VISIBLE);
				listener.setPosition(position);
				viewHolder.footRela.setOnClickListener(listener);
			} else {
				viewHolder.footRela.setVisibility(View.GONE);
			}
		} else {
			viewHolder.footRela.setVisibility(View.GONE);
		}

		// Reset before the type handling because a recycled row may have shown it; only type 3
		// turns it on again.
		viewHolder.includeTxt.setVisibility(View.GONE);
		if (searchType == 1) { // 联系人匹配结果
			viewHolder.headTxt.setText("联系人");
			viewHolder.contentTxt.setVisibility(View.GONE);
			viewHolder.footTxt.setText("更多联系人");
		} else if (searchType == 2) { // 搜索本地聊天记录
			viewHolder.headTxt.setText("聊天记录");
			viewHolder.contentTxt.setVisibility(View.VISIBLE);
			viewHolder.contentTxt.setText(item.getInfoNum() + "条"
					+ "相关记录");
			viewHolder.footTxt.setText("更多" + "聊天记录");
		} else if (searchType == 3 || searchType == 4) { // 搜索群聊或群聊中的人
			viewHolder.headTxt.setText("群聊");
			if (searchType == 3) {
				viewHolder.contentTxt.setVisibility(View.VISIBLE);
				viewHolder.includeTxt.setVisibility(View.VISIBLE);
				// Highlights the search key in commen_blue within the comma-joined member names.
				viewHolder.contentTxt.setSpecifiedTextsColor(
						item.getGroupHasName(), key,
						CTX.getResources().getColor(R.color.commen_blue));
			} else {
				viewHolder.includeTxt.setVisibility(View.GONE);
				viewHolder.contentTxt.setVisibility(View.GONE);
			}
			viewHolder.footTxt.setText("更多" + "群聊");
		}

		String targetName = item.getTargetname();
		if (!StringUtils.isEmpty(targetName)) {
			if (item.isGroup()) {
				if (targetName.endsWith("n") || targetName.endsWith("y")) {
					viewHolder.nameTxt.setText(targetName.substring(0,
							targetName.length() - 1));
				} else {
					viewHolder.nameTxt.setText(targetName);
				}
			} else {
				if (searchType == 1) { // 联系人，加入高亮显示
					viewHolder.nameTxt.setSpecifiedTextsColor(targetName, key,
							CTX.getResources().getColor(R.color.commen_color));
				} else {
					viewHolder.nameTxt.setText(targetName);
				}
			}
		} else {
			viewHolder.nameTxt.setText("");
		}
		DisplayUtils.setNormalImageView(CTX, viewHolder.headImage,
				item.getTargeticon(), R.mipmap.common_default_head);
		return convertView;
	}

	public class ViewHolder {
		private LinearLayout headLinear; // 类目父布局
		private CircleImageView headImage; // 目标头像
		private TextView headTxt; // 类目名称
		private SpecifiedTextView nameTxt; // 目标名称
		private TextView footTxt; // 更多
		private RelativeLayout footRela; // 底部布局
		private SpecifiedTextView contentTxt; // 目标内容
		private TextView includeTxt; // 包含
	}

	public void setSearchListener(ShowMoreSearch searchListener) {
		this.searchListener = searchListener;
	}

	private class ClickListener implements View.OnClickListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the type at the stored position when tapped, so it uses whatever entry is at
			// that index at click time.
			if (searchListener != null) {
				searchListener.changeSearchType(list.get(position)
						.getSearchType());
			}
		}
	}
}
