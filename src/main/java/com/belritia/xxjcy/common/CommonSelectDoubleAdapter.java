package com.belritia.xxjcy.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;

import java.util.List;

/**
 * Rows of a selection popup: each bean's title, the selected one highlighted. The list is the
 * caller's own (it changes the beans' selection and calls notifyDataSetChanged). Used in pairs
 * for a two-column unit/department picker: the left column (isLeft) has a grey background and
 * shows its selected row white; the right column shows its selected row in blue.
 */
public class CommonSelectDoubleAdapter extends BaseAdapter {

    private static final int SELECTED_BLUE = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int LEFT_BG = Color.rgb(0xEE, 0xEE, 0xEE);

    protected Context CTX;
    protected List<CheckChooseReceiverBean> list;
    private boolean isLeft;

    public CommonSelectDoubleAdapter(Context context, List<CheckChooseReceiverBean> list, boolean isLeft) {
        this.CTX = context;
        this.list = list;
        this.isLeft = isLeft;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(CTX);
            float density = CTX.getResources().getDisplayMetrics().density;
            int padH = (int) (15 * density);
            row.setPadding(padH, 0, padH, 0);
            row.setMinHeight((int) (44 * density));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setSingleLine(true);
            row.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        CheckChooseReceiverBean bean = list.get(position);
        String title = bean.getTitle();
        row.setText(title == null ? "" : title.trim());
        boolean selected = bean.isSelected();
        if (isLeft) {
            row.setBackgroundColor(selected ? Color.WHITE : LEFT_BG);
            row.setTextColor(selected ? SELECTED_BLUE : Color.BLACK);
        } else {
            row.setBackgroundColor(Color.WHITE);
            row.setTextColor(selected ? SELECTED_BLUE : Color.BLACK);
        }
        return row;
    }
}
