/*
 * Shows the chosen receivers as chips in a RecyclerView. Each bind builds the chip's label from
 * its CheckTurnChooseDisplayBean, shows or hides the delete mark by the shared isDelete flag, and
 * passes that label to the click listener.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritia.xxjcy.R;

import java.util.List;

/**
 * 已选列表（网格）: the chosen receivers as chips. Same rows as CheckTurnChooseObjectAdapter, for a
 * RecyclerView; a tap on a chip is reported with the chip's text.
 */
public class CheckTurnChooseObjectRecyclerAdapter extends RecyclerView.Adapter<CheckTurnChooseObjectRecyclerAdapter.ViewHolder> {
    private Context CTX;
    /**
     * The caller's list is kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    private List<CheckTurnChooseDisplayBean> list;
    private LayoutInflater mInflater;
    /**
     * When true, every chip shows its delete mark; call setDelete and then notify the adapter so
     * the chips redraw.
     */
    private boolean isDelete;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public CheckTurnChooseObjectRecyclerAdapter(Context CTX, List<CheckTurnChooseDisplayBean> list) {
        this.CTX = CTX;
        this.list = list;
        mInflater = LayoutInflater.from(CTX);
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is still
        // passed so the layout parameters take effect.
        View view = mInflater.inflate(R.layout.check_turm_choose_object_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckTurnChooseDisplayBean bean = list.get(position);
        // A unit row with unit "A" and dep "B" gets the label "A-B"; a group row gets only its
        // group name.
        final String text;
        if (!bean.isGroup()) {
            text = bean.getUnit() + "-" + bean.getDep();
        } else {
            text = bean.getGroup();
        }
        holder.contentTxt.setText(text);
        // GONE rather than INVISIBLE, so a hidden mark takes no room in the chip.
        holder.deleteTxt.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled holder reports its current row's
        // text. The listener field is read at click time, so setting it after binding still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String lastText);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTxt;
        private TextView deleteTxt;

        ViewHolder(View itemView) {
            super(itemView);
            contentTxt = (TextView) itemView.findViewById(R.id.contentTxt);
            deleteTxt = (TextView) itemView.findViewById(R.id.deleteTxt);
        }
    }
}
