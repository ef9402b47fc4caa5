/*
 * Handles taps on the relay tree list. A row without children becomes a FriendListBean pick in the
 * activity's chooseList and shows the dialog. An expanded row collapses by removing the rows after
 * it, and a collapsed row expands by inserting its direct children from the adapter's full row
 * set.
 */
package com.belritia.xxjcy.model.IM.relay;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.belritia.im.kit.common.dialog.ChatRelayDialog;
import com.belritia.im.kit.model.friend.FriendListBean;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;

import java.util.ArrayList;
import java.util.List;

public class RelayTreeViewItemClickListener implements AdapterView.OnItemClickListener {

    private CloundCommunicationAdapter treeViewAdapter;
    private List<FriendListBean> chooseList;
    private ChatRelayDialog dialog;
    private Context CTX;

    public RelayTreeViewItemClickListener(Context CTX, CloundCommunicationAdapter treeViewAdapter, List<FriendListBean> chooseList, ChatRelayDialog dialog) {
        this.chooseList = chooseList;
        this.treeViewAdapter = treeViewAdapter;
        this.dialog = dialog;
        this.CTX = CTX;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonBean element = (PersonBean) treeViewAdapter.getItem(position);
        List<PersonBean> elements = treeViewAdapter.getElements();
        List<PersonBean> elementsData = treeViewAdapter.getElementsData();

        // Each leaf tap adds a pick, so tapping the same member twice adds it twice.
        if (!element.isHasChildren()) {
            FriendListBean bean = new FriendListBean();
            bean.setUserName(elements.get(position).getBean().getNickname());
            bean.setUserIcon(elements.get(position).getBean().getUserIcon());
            bean.setUserId(elements.get(position).getBean().getUserId());

            chooseList.add(bean);
            dialog.show();

        } else if (element.isExpanded()) {
            element.setExpanded(false);
            ArrayList<PersonBean> elementsToDel = new ArrayList<PersonBean>();
            // Only the unbroken run of deeper rows is removed. For a level-0 unit followed by a
            // department, its members and then the next unit, removal stops at the next unit.
            for (int i = position + 1; i < elements.size(); i++) {
                if (element.getLevel() < elements.get(i).getLevel())
                    elementsToDel.add(elements.get(i));
                else
                    break;
            }
            elements.removeAll(elementsToDel);
            treeViewAdapter.notifyDataSetChanged();

        } else {
            element.setExpanded(true);
            int i = 1;
            // Children are matched by parent id and inserted right after the tapped row in their
            // listDatas order. Each is set collapsed, so only one level opens per tap.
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
