/*
 * Handles clicks on a tree that a CloundCommunicationAdapter shows as a flat list. Leaf clicks go
 * to the OnTreeItemClickListener callback with the list position. Clicks on nodes with children
 * expand or collapse them by editing the adapter's visible elements list in place, drawing
 * children from its full elementsData list, then notifying the adapter.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;

import java.util.ArrayList;
import java.util.List;

public class CheckTreeViewItemClickListener implements AdapterView.OnItemClickListener {

    private CloundCommunicationAdapter treeViewAdapter;
    private OnTreeItemClickListener onTreeItemClickListener;
    private Context CTX;

    public interface OnTreeItemClickListener {
        public void onTreeItemClickListener(int position);
    }

    public CheckTreeViewItemClickListener(Context CTX, CloundCommunicationAdapter treeViewAdapter,
                                          OnTreeItemClickListener onTreeItemClickListener) {
        this.onTreeItemClickListener = onTreeItemClickListener;
        this.treeViewAdapter = treeViewAdapter;
        this.CTX = CTX;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        PersonBean element = (PersonBean) treeViewAdapter.getItem(position);
        List<PersonBean> elements = treeViewAdapter.getElements();
        List<PersonBean> elementsData = treeViewAdapter.getElementsData();
        if (element.isHasChildren() == false) {
            onTreeItemClickListener.onTreeItemClickListener(position);
        } else {

            // Collapsing removes the run of rows right after this node that have a deeper level,
            // stopping at the first row of the same or shallower level. For example, a level-1
            // node followed by levels 2, 3, 2, 1 loses three rows.
            if (element.isExpanded()) {
                element.setExpanded(false);
                ArrayList<PersonBean> elementsToDel = new ArrayList<PersonBean>();
                for (int i = position + 1; i < elements.size(); i++) {
                    if (element.getLevel() < elements.get(i).getLevel()) {
                        elementsToDel.add(elements.get(i));
                    } else {
                        break;
                    }
                }
                elements.removeAll(elementsToDel);
                treeViewAdapter.notifyDataSetChanged();
            } else {
                element.setExpanded(true);
                // Expanding inserts only direct children, matched by parent id, at position+1, +2
                // and so on, in elementsData order. Each child is marked collapsed so its own
                // descendants stay hidden until it is clicked.
                int n = 1;
                for (PersonBean e : elementsData) {
                    if (e.getParendId() == element
                            .getId()) {
                        e.setExpanded(false);
                        elements.add(position + n, e);
                        n++;
                    }
                }
                treeViewAdapter.notifyDataSetChanged();

            }

        }

    }


}
