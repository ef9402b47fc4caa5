/*
 * Renders one row per entry of the result's complete list, each a UserList with a user name,
 * feedback content, attached files and a folded or expanded flag read through isAll(). getView
 * inflates a fresh row on every call and picks the folded or expanded layout from that flag. The
 * unfold and fold buttons flip the flag on the entry itself and call notifyDataSetChanged, so the
 * list redraws and the row comes back with the other layout. The status text under the name is
 * chosen from the result's infoState and then its returnType, and the file icon shows only when
 * the entry has files.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoDetailResult;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.UserList;
import com.belritia.xxjcy.utils.StringUtils;

public class TreatAdapter extends BaseAdapter {
    /**
     * Response whose data holds the rows; the fold state lives on its UserList entries, so it
     * survives redraws while this adapter holds the same object.
     */
    private ProcuratorialInfoDetailResult bean;
    /**
     * Used to inflate rows and to resolve the blue color resource.
     */
    private Context CTX;

    /**
     * A null result is replaced by a freshly constructed one, so later calls never dereference a
     * null bean field.
     */
    public TreatAdapter(Context CTX,ProcuratorialInfoDetailResult bean) {
        this.CTX = CTX;
        if (bean == null) {
            this.bean = new ProcuratorialInfoDetailResult();
        } else {
            this.bean = bean;
        }

    }

    @Override
    public int getCount() {
        // The list is read on each call, so a changed list shows up after the next
        // notifyDataSetChanged.
        return bean.getData().getComplete().size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from the list by position inside getView, so this adapter's own code never
        // goes through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is ignored and a new view and holder are built on every call, because the folded
     * and expanded layouts differ and a recycled view could be of the other kind; the holder is
     * never stored as a tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            View itemView;


            ViewHolder viewHolder = new ViewHolder();

            // Folded entries use the layout with the single-line content view, the unfold button
            // and textViewFlag; the full-content view and fold button stay null in this holder.
            if (!((UserList) bean.getData().getComplete().get(position)).isAll()) {
                itemView = View.inflate(CTX, R.layout.check_detial_treaded_item, null);
                viewHolder.itemCheckTreadedNameTxt = (TextView) itemView.findViewById(R.id.itemCheckTreadedNameTxt);
                viewHolder.itemCheckUnfoldContentSingleTxt = (TextView) itemView.findViewById(R.id.itemCheckUnfoldContentSingleTxt);
                viewHolder.itemCheckUnfoldTxt = (TextView) itemView.findViewById(R.id.itemCheckUnfoldTxt);
                viewHolder.textViewFlag = (TextView) itemView.findViewById(R.id.textViewFlag);
                viewHolder.itemCheckTreadedFileIcon = (ImageView) itemView.findViewById(R.id.itemCheckTreadedFileIcon);
                // position is final, so the listener changes the entry this row was built for;
                // after setAll(true) the redraw rebuilds the row with the expanded layout.
                viewHolder.itemCheckUnfoldTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((UserList) bean.getData().getComplete().get(position)).setAll(true);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Expanded entries use the layout with the full-content view and the fold button;
                // the single-line view, unfold button and textViewFlag stay null here.
                itemView = View.inflate(CTX, R.layout.check_detial_treaded_all_item, null);
                viewHolder.itemCheckTreadedNameTxt = (TextView) itemView.findViewById(R.id.itemCheckTreadedNameTxt);
                viewHolder.itemCheckTreadedFileIcon = (ImageView) itemView.findViewById(R.id.itemCheckTreadedFileIcon);
                viewHolder.itemCheckUnfoldContentAllTxt = (TextView) itemView.findViewById(R.id.itemCheckUnfoldContentAllTxt);
                viewHolder.itemCheckFoldTxt = (TextView) itemView.findViewById(R.id.itemCheckFoldTxt);
                // Folding sets the flag back and redraws, which returns the row to the folded
                // layout.
                viewHolder.itemCheckFoldTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((UserList) bean.getData().getComplete().get(position)).setAll(false);
                        notifyDataSetChanged();
                    }
                });
            }
            viewHolder.itemCheckTreadedNameTxt.setText(((UserList) bean.getData().getComplete().get(position)).getUserName());

            // Branches are checked in order, so infoState 4 wins over any returnType: with
            // infoState 4 and returnType 2 the row shows "此用户已审阅" (already reviewed) even when the
            // entry has feedback content.
            if (bean.getData().getInfoState() == 4) {
                viewHolder.itemCheckUnfoldContentSingleTxt.setText("此用户已审阅");
                viewHolder.itemCheckUnfoldContentSingleTxt.setTextColor(CTX.getResources().getColor(R.color.blue));
                viewHolder.itemCheckUnfoldContentSingleTxt.setVisibility(View.VISIBLE);
                viewHolder.itemCheckUnfoldTxt.setVisibility(View.GONE);
            } else if (bean.getData().getReturnType() == 3) {
                viewHolder.itemCheckUnfoldContentSingleTxt.setText("此用户已审阅");
                viewHolder.itemCheckUnfoldContentSingleTxt.setTextColor(CTX.getResources().getColor(R.color.blue));
                viewHolder.itemCheckUnfoldContentSingleTxt.setVisibility(View.VISIBLE);
                viewHolder.itemCheckUnfoldTxt.setVisibility(View.GONE);
            } else if (bean.getData().getReturnType() == 2) {
                // For returnType 2 an empty content shows "无反馈信息" (no feedback) in blue and hides
                // the unfold button, since there is nothing to expand.
                if (StringUtils.isEmpty(((UserList) bean.getData().getComplete().get(position)).getContent())) {
                    viewHolder.itemCheckUnfoldContentSingleTxt.setTextColor(CTX.getResources().getColor(R.color.blue));
                    viewHolder.itemCheckUnfoldContentSingleTxt.setText("无反馈信息");
                    viewHolder.itemCheckUnfoldContentSingleTxt.setVisibility(View.VISIBLE);
                    viewHolder.itemCheckUnfoldTxt.setVisibility(View.GONE);
                } else {
                    if (!((UserList) bean.getData().getComplete().get(position)).isAll()) {
                        viewHolder.itemCheckUnfoldContentSingleTxt.setText("反馈内容:" + ((UserList) bean.getData().getComplete().get(position)).getContent());
                        // textViewFlag receives the same prefixed text as the single-line view.
                        viewHolder.textViewFlag.setText("反馈内容:" + ((UserList) bean.getData().getComplete().get(position)).getContent());
                        viewHolder.itemCheckUnfoldTxt.setVisibility(View.VISIBLE);
                        viewHolder.itemCheckUnfoldContentSingleTxt.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder.itemCheckUnfoldContentAllTxt.setText("反馈内容:" + ((UserList) bean.getData().getComplete().get(position)).getContent());
                        viewHolder.itemCheckUnfoldContentAllTxt.setVisibility(View.VISIBLE);
                        viewHolder.itemCheckFoldTxt.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // For any other returnType an empty content shows "已查看" (viewed) in blue and hides
                // the unfold or fold button; otherwise the content is shown after the "反馈内容:"
                // (feedback content) prefix.
                if (!((UserList) bean.getData().getComplete().get(position)).isAll()) {
                    if (StringUtils.isEmpty(((UserList) bean.getData().getComplete().get(position)).getContent())) {
                        viewHolder.itemCheckUnfoldTxt.setVisibility(View.GONE);
                        viewHolder.itemCheckUnfoldContentSingleTxt.setTextColor(CTX.getResources().getColor(R.color.blue));
                        viewHolder.itemCheckUnfoldContentSingleTxt.setText("已查看");
                    } else {
                        viewHolder.itemCheckUnfoldContentSingleTxt.setText("反馈内容:" + ((UserList) bean.getData().getComplete().get(position)).getContent());
                        viewHolder.textViewFlag.setText("反馈内容:" + ((UserList) bean.getData().getComplete().get(position)).getContent());
                        viewHolder.itemCheckUnfoldTxt.setVisibility(View.VISIBLE);

                        viewHolder.itemCheckUnfoldContentSingleTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (StringUtils.isEmpty(((UserList) bean.getData().getComplete().get(position)).getContent())) {
                        viewHolder.itemCheckFoldTxt.setVisibility(View.GONE);
                        viewHolder.itemCheckUnfoldContentAllTxt.setTextColor(CTX.getResources().getColor(R.color.blue));
                        viewHolder.itemCheckUnfoldContentAllTxt.setText("已查看");
                    } else {
                        viewHolder.itemCheckUnfoldContentAllTxt.setText("反馈内容:" + ((UserList) bean.getData().getComplete().get(position)).getContent());
                        viewHolder.itemCheckUnfoldContentAllTxt.setVisibility(View.VISIBLE);
                        viewHolder.itemCheckFoldTxt.setVisibility(View.VISIBLE);
                    }

                }
            }


            // The file icon is visible only for a non-null, non-empty file list; both a null and
            // an empty list hide it.
            if (((UserList) bean.getData().getComplete().get(position)).getFiles() == null
                    || ((UserList) bean.getData().getComplete().get(position)).getFiles().size() == 0) {
                viewHolder.itemCheckTreadedFileIcon.setVisibility(View.GONE);
            } else {
                viewHolder.itemCheckTreadedFileIcon.setVisibility(View.VISIBLE);
            }



        return itemView;
    }

    /**
     * Only delegates to the base class; the fold and unfold listeners call it to redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Plain references for one row, created on each getView call; which fields are set depends on
     * the layout chosen for that row.
     */
    class ViewHolder {
        TextView itemCheckTreadedNameTxt;
        TextView itemCheckUnfoldContentSingleTxt;
        TextView itemCheckUnfoldContentAllTxt;

        TextView itemCheckUnfoldTxt;
        TextView itemCheckFoldTxt;

        TextView textViewFlag;

        ImageView itemCheckTreadedFileIcon;
    }
}
