/*
 * Handles taps on the member tree. A member row opens PersonSettingsInfoAct for that user. A unit
 * or department row expands or collapses by editing the adapter's displayed list in place, looking
 * up children by parent id in the adapter's full data list.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端树视图的点击监听器。
 */
public class CloundTreeViewItemClickListener implements AdapterView.OnItemClickListener {
	private CloundCommunicationAdapter treeViewAdapter;

	private Context CTX;

	public CloundTreeViewItemClickListener(Context CTX, CloundCommunicationAdapter treeViewAdapter) {
		this.treeViewAdapter = treeViewAdapter;
		this.CTX = CTX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// 获取用户点击的列表项
		PersonBean element = (PersonBean) treeViewAdapter.getItem(position);
		// 获取当前已展示的元素列表
		List<PersonBean> elements = treeViewAdapter.getElements();
		List<PersonBean> elementsData = treeViewAdapter.getElementsData();
		// Rows with no children are members; their user id and display name go to the details
		// screen as chatId and targetName, with personacttype 0.
		if (!element.isHasChildren()) {
			Intent intent = new Intent(CTX, PersonSettingsInfoAct.class);
			intent.putExtra("personacttype", 0);
			intent.putExtra("chatId", elements.get(position).getBean().getUserId());
			intent.putExtra("targetName", elements.get(position).getBean().getUserName());
			CTX.startActivity(intent);
		} else {
			// 如果是已展开节点，则应该折叠它
			if (element.isExpanded()) {
				element.setExpanded(false);
				ArrayList<PersonBean> elementsToDel = new ArrayList<PersonBean>();
				// Collapsing removes the following deeper rows up to the first row at the same or
				// a higher level, e.g. an open unit hides its departments and any open members.
				for (int i = position + 1; i < elements.size(); i++) {
					if (element.getLevel() < elements.get(i).getLevel()) {
						elementsToDel.add(elements.get(i));
					} else {
						break;
					}
				}
				elements.removeAll(elementsToDel);
				treeViewAdapter.notifyDataSetChanged();
			}
			// 否则，如果是未展开节点，则应该展开它
			else {
				element.setExpanded(true);
				int i = 1;
				// Expanding inserts only direct children, right after the row and in full-data
				// order, each marked collapsed so grandchildren stay hidden.
				for (PersonBean e : elementsData) {
					if (e.getParendId() == element.getId()) {
						e.setExpanded(false);
						elements.add(position + i, e);
						i++;
					}
				}

				treeViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
