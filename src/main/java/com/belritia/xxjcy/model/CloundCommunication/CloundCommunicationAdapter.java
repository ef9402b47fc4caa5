/*
 * Displays a tree of PersonBean nodes as a flat ListView. elements holds the rows currently shown,
 * while elementsData is only kept for callers through getElementsData. Level-2 nodes use the
 * person layout and all other levels use the tree layout, indented 50 pixels per level. Nodes with
 * children show an open or closed disclosure icon according to their expanded flag. Leaf nodes
 * show the attached user's name, login name and avatar.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CloundCommunicationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Left padding in pixels per tree level; for example, a level-2 row gets 100.
	 */
	private int indentionBase;
	
	private List<PersonBean> elements;
	/**
	 * Only returned to callers; getCount and getView read elements.
	 */
	private List<PersonBean> elementsData;
	
	private Context CTX;

	public CloundCommunicationAdapter(Context context, List<PersonBean> elements, List<PersonBean> elementsData) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
		indentionBase = 50;
		CTX = context;
	}

	public List<PersonBean> getElements() {
		return elements;
	}
	
	public List<PersonBean> getElementsData() {
		return elementsData;
	}

	/**
	 * Two row layouts: type 1 for level-2 nodes and type 0 for all others. ListView recycles views
	 * only within a type, so a reused convertView always has the layout getView expects.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		return elements.get(position).getLevel() == 2 ? 1 : 0;
	}

	public int getCount() {
		return elements.size();
	}

	public Object getItem(int position) {
		return elements.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.clound_communication_treeview_item, null);
			} else {
				convertView = inflater.inflate(R.layout.person_item, null);
			}
			// Every id is looked up whichever layout was inflated; an id missing from that layout
			// leaves its holder field null.
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			holder.disclosureImg = (ImageView) convertView.findViewById(R.id.disclosureImg);
			holder.rootRela = (RelativeLayout) convertView.findViewById(R.id.rootRela);
			holder.personIcon = (ImageView) convertView.findViewById(R.id.personIcon);
			holder.itemCatalogTxt = (TextView) convertView.findViewById(R.id.itemCatalogTxt);
			holder.personNameTxt = (TextView) convertView.findViewById(R.id.personNameTxt);
			holder.personContentTxt = (TextView) convertView.findViewById(R.id.personContentTxt);
			holder.contentRela = (RelativeLayout) convertView.findViewById(R.id.contentRela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PersonBean element = elements.get(position);
		int level = element.getLevel();

		if (getItemViewType(position) == 0) {
			
			// Type-0 rows indent rootRela; level 1, for instance, gets 50 left padding while the
			// other paddings are kept.
			holder.rootRela.setPadding(indentionBase * level, holder.rootRela.getPaddingTop(), holder.rootRela.getPaddingRight(), holder.rootRela.getPaddingBottom());
			holder.contentText.setText(element.getContentText());
		} else {
			// Type-1 rows indent contentRela instead, with the same 50-per-level rule.
			holder.contentRela.setPadding(indentionBase * level, holder.contentRela.getPaddingTop(), holder.contentRela.getPaddingRight(), holder.contentRela.getPaddingBottom());
			
		}
		// Collapsed parents get the close icon and expanded parents the open icon.
		if (element.isHasChildren() && !element.isExpanded()) {
			holder.disclosureImg.setImageResource(R.mipmap.clound_communication_item_close);
			holder.disclosureImg.setVisibility(View.VISIBLE);
			
		} else if (element.isHasChildren() && element.isExpanded()) {
			holder.disclosureImg.setImageResource(R.mipmap.clound_communication_item_open);
			holder.disclosureImg.setVisibility(View.VISIBLE);
			
		} else if (!element.isHasChildren()) {
			// Leaf rows need an attached bean, because its user name, login name and icon are read
			// directly.
			holder.itemCatalogTxt.setVisibility(View.GONE);
			holder.personNameTxt.setText(element.getBean().getUserName());
			holder.personContentTxt.setText(element.getBean().getUserLoginName());
			// 加载用户头像
			
			DisplayUtils.setNormalImageView(CTX, holder.personIcon, element.getBean().getUserIcon(), R.mipmap.common_default_head);
		}
		return convertView;
	}

	public void setData(Collection<PersonBean> l) {
		// Ensures elements is non-null, so getCount does not fail when a null list was passed to
		// the constructor.
		if (elements == null) {
			elements = new ArrayList<PersonBean>();
		}
		if (l != null) {
			notifyDataSetChanged();
		}
	}

	/**
	 * One holder carries the fields of both layouts, so either row type is cached the same way.
	 */
	static class ViewHolder {
		TextView contentText;
		ImageView disclosureImg;
		RelativeLayout rootRela;
		private ImageView personIcon;
		private TextView itemCatalogTxt;
		private TextView personNameTxt;
		private TextView personContentTxt;
		private RelativeLayout contentRela;
	}

}
