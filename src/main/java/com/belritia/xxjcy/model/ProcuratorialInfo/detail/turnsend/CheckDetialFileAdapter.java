/*
 * Lists attached files as rows, each showing a type icon picked from the file name's extension,
 * the name, and a size in whole kilobytes or in bytes. getView reuses convertView, keeping the
 * looked-up child views in a ViewHolder stored as the view's tag. It resets the folder-related
 * views on every row, since this list shows only files.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.sendFile;

import java.util.ArrayList;
import java.util.List;

public class CheckDetialFileAdapter extends BaseAdapter{

    private List<sendFile> list;
    private Context context;
    /**
     * Scratch reference to the entry of the row currently being bound; overwritten on each getView
     * call.
     */
    private sendFile bean;

    public CheckDetialFileAdapter() {
    }

    public CheckDetialFileAdapter(Context context, List<sendFile> list) {
        this.context = context;
        // A null or empty list is swapped for a new ArrayList, so an empty list passed in is not
        // shared with the caller; a non-empty list is kept by reference.
        if (list == null || list.size() == 0){
            this.list = new ArrayList<>();
        }else {
            this.list = list;
        }

    }

    @Override
    public int getCount() {
       return list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row takes its holder
        // back from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.file_manager_item,null);
            holder.fileManagerFileImg = (ImageView) convertView.findViewById(R.id.fileManagerItemFileImg);
            holder.fileManagerFilesImg = (ImageView) convertView.findViewById(R.id.fileManagerItemFilesImg);
            holder.fileManagerFileNameTxt = (TextView) convertView.findViewById(R.id.fileManagerItemFileNameTxt);
            holder.fileManagerFilesNameTxt = (TextView) convertView.findViewById(R.id.fileManagerItemFilesTxt);
            holder.fileManagerFileSizeTxt = (TextView) convertView.findViewById(R.id.fileManagerItemFileSizeTxt);
            holder.fileManagerFileRightImg = (ImageView) convertView.findViewById(R.id.fileManagerItemNext);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        bean = list.get(position);
        int fileResource = judgeStyle(bean);
        holder.fileManagerFileImg.setImageResource(fileResource);
        holder.fileManagerFileNameTxt.setText(bean.getFileName());
        long resultFileSize = bean.getFileSize();
        // Integer division truncates: 2500 bytes gives 2 and shows "2 K", 2047 gives "1 K", and
        // 800 gives 0, so the raw "800 b" is shown.
        long fileSize = resultFileSize / 1024;
        if (fileSize > 0){
            holder.fileManagerFileSizeTxt.setText(fileSize + " K");
        } else {
            holder.fileManagerFileSizeTxt.setText(resultFileSize + " b");
        }
        // The next arrow, folder icon and folder name are reset on every bind, because a recycled
        // row keeps whatever state it was last given.
        holder.fileManagerFileRightImg.setVisibility(View.GONE);

        holder.fileManagerFilesImg.setVisibility(View.GONE);
        holder.fileManagerFileImg.setVisibility(View.VISIBLE);
        holder.fileManagerFilesNameTxt.setText("");
        return convertView;
    }
    /**
     * Tests the name's ending in order and returns the first match; endsWith is case-sensitive, so
     * "scan.JPG" gets the default icon, and "x.pptx" and "x.docx" share the icons of ".ppt" and
     * ".doc".
     */
    private int judgeStyle(sendFile bean) {
        String strStyle = bean.getFileName();
        int imageResource;
        if (strStyle.endsWith(".jpg")){
            imageResource = R.mipmap.jpg_xxh;
        } else if (strStyle.endsWith(".pdf")){
            imageResource = R.mipmap.pdf_xxh;
        } else if (strStyle.endsWith(".ppt") || strStyle.endsWith(".pptx")){
            imageResource = R.mipmap.powerpoint_xxh;
        } else if (strStyle.endsWith(".txt")){
            imageResource = R.mipmap.txt_xxh;
        } else if (strStyle.endsWith(".doc") || strStyle.endsWith(".docx")){
            imageResource = R.mipmap.word_xxh;
        }  else if (strStyle.endsWith(".xls") || strStyle.endsWith(".xlsx")){
            imageResource = R.mipmap.xls_xxh;
        }else {
            imageResource = R.mipmap.file_default_xxh;
        }

        return imageResource;

    }

    /**
     * Child views of one file_manager_item row, cached as that row's tag.
     */
    public class ViewHolder{
        ImageView fileManagerFileImg;
        ImageView fileManagerFilesImg;
        TextView fileManagerFileNameTxt;
        TextView fileManagerFilesNameTxt;
        TextView fileManagerFileSizeTxt;

        ImageView fileManagerFileRightImg;
    }
}
