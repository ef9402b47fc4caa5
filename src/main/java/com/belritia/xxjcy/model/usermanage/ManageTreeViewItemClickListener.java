/*
 * Handles taps on a flat list that shows a tree of PersonBean nodes. A node without children opens
 * the member detail screen. A parent node toggles between showing and hiding the rows beneath it.
 * The adapter's displayed list (getElements) is edited in place and the adapter is then notified.
 * The full list (getElementsData) is only read, to find each child by its parent id.
 */
package com.belritia.xxjcy.model.usermanage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.usermanage.content.UserManageContentAct;

import java.util.ArrayList;
import java.util.List;

/**
 * TreeView item点击事件。
 */
public class ManageTreeViewItemClickListener implements AdapterView.OnItemClickListener
{

	/** item增加或隐藏子项的adapter */
	private CloundCommunicationAdapter treeViewAdapter;
	
	private Context CTX;

	/**
	 * 构造函数
	 * 
	 * @param treeViewAdapter item增加或隐藏子项的adapter
	 */
	public ManageTreeViewItemClickListener(Context CTX , CloundCommunicationAdapter treeViewAdapter)
	{
		this.treeViewAdapter = treeViewAdapter;
		this.CTX = CTX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		PersonBean element = (PersonBean) treeViewAdapter.getItem(position); // 点击的节点元素
		List<PersonBean> elements = treeViewAdapter.getElements(); // 当前显示的列表子项
		List<PersonBean> elementsData = treeViewAdapter.getElementsData(); // 列表全部子项
		// 不是父节点，打开成员详情
		if (!element.isHasChildren())
		{
			Intent intent = new Intent(CTX,UserManageContentAct.class);
			// The id and name are read from the displayed list at the tapped position and passed
			// to UserManageContentAct as the targetId and targetName extras.
			intent.putExtra("targetId", elements.get(position).getBean().getUserId());
			intent.putExtra("targetName", elements.get(position).getBean().getUserName());
			CTX.startActivity(intent);
			return;
		}
		// 父节点，如果处于展开状态，则需要隐藏其子项，否则显示其全部子项。
		if (element.isExpanded())
		{
			element.setExpanded(false);
			ArrayList<PersonBean> elementsToDel = new ArrayList<PersonBean>(); // 将要隐藏的元素

			// Collapsing drops every later row whose level is deeper than the tapped node, up to
			// the first row at the same or a shallower level. For example, a level-0 row followed
			// by levels 1, 2, 2, 0 loses the three rows before the next level-0 row, so
			// grandchildren are hidden too.
			for (int i = position + 1; i < elements.size(); i++)
			{
				if (element.getLevel() >= elements.get(i).getLevel()) // 如果是同一级元素，则不再继续向下查找
				{
					break;
				}
				// 否则所有Level较大的子项全部隐藏
				elementsToDel.add(elements.get(i));
			}
			elements.removeAll(elementsToDel);
			treeViewAdapter.notifyDataSetChanged();
		}
		else
		{
			// 将其直接子项逐个添加至列表中
			element.setExpanded(true);
			int i = 1;
			for (PersonBean e : elementsData)
			{
				// 如果是直接子节点，则加入elements
				if (e.getParendId() == element.getId())
				{
					// Only direct children are inserted, right after the parent and in
					// elementsData order; i starts at 1, so the first child lands at position + 1.
					// Each child is marked collapsed because its own children are not inserted.
					e.setExpanded(false);
					elements.add(position + (i++), e);
				}
			}
			treeViewAdapter.notifyDataSetChanged();
		}
	}

}
