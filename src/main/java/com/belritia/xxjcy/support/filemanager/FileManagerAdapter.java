/*
 * Renders each FileManagerFilesBean as a list row, checking the filesystem per row to choose
 * between a folder layout (folder icon, name, arrow) and a file layout (type icon, name, size).
 * Rows reuse inflated views through a ViewHolder kept in the view tag. Every bind sets visibility
 * and text for both layouts, so a recycled row never keeps the other kind's content. Rows are
 * addressed only by position, since getItem and getItemId return fixed values.
 */
package com.belritia.xxjcy.support.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.support.filemanager.bean.FileManagerFilesBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:    文件管理器adapter
 * project:xxjcy
 */

public class FileManagerAdapter extends BaseAdapter {

    private List<FileManagerFilesBean> list;
    private Context context;
    private FileManagerFilesBean bean;
    
    public FileManagerAdapter(Context context, List<FileManagerFilesBean> date) {
        // An empty input is swapped for a new list and is not shared. A non-empty one is held by
        // reference, so clearing it in the activity changes what this adapter shows until it is
        // replaced.
        if (date.size() == 0) {
            list = new ArrayList<>();
        } else {
            list = date;
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the activity reads entries from its own list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its six child views only for a new row; a recycled row
        // brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.file_manager_item, null);
            holder.fileManagerFileImg = (ImageView) convertView.findViewById(R.id.fileManagerItemFileImg);
            holder.fileManagerFilesImg = (ImageView) convertView.findViewById(R.id.fileManagerItemFilesImg);
            holder.fileManagerFileNameTxt = (TextView) convertView.findViewById(R.id.fileManagerItemFileNameTxt);
            holder.fileManagerFilesNameTxt = (TextView) convertView.findViewById(R.id.fileManagerItemFilesTxt);
            holder.fileManagerFileSizeTxt = (TextView) convertView.findViewById(R.id.fileManagerItemFileSizeTxt);
            holder.fileManagerFileRightImg = (ImageView) convertView.findViewById(R.id.fileManagerItemNext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        File f = new File(bean.getFilePath());
        // The folder branch blanks the file texts and hides the file icon so that a recycled file
        // row shows only folder content.
        if (f.isDirectory()) {
            holder.fileManagerFilesImg.setImageResource(R.mipmap.folder_xh); //文件夹图片
            holder.fileManagerFilesNameTxt.setText(bean.getFileName());
            holder.fileManagerFileRightImg.setVisibility(View.VISIBLE);
            holder.fileManagerFileImg.setVisibility(View.GONE);
            holder.fileManagerFileNameTxt.setText("");
            holder.fileManagerFileSizeTxt.setText("");
            holder.fileManagerFileRightImg.setVisibility(View.VISIBLE);
            holder.fileManagerFilesImg.setVisibility(View.VISIBLE);
        } else {
            int fileResource;
            fileResource = judgeStyle(bean);
            holder.fileManagerFileImg.setImageResource(fileResource);
            holder.fileManagerFileNameTxt.setText(bean.getFileName());
            // Integer division to KiB, then stepwise units. 500 bytes gives 0 and prints "500 b",
            // 2048 gives "2 K", and 5242880 gives 5120 and prints "5M". The boundaries use >, so
            // exactly 1024 K prints "1024 K", and every unit truncates rather than rounds.
            int size = bean.getFileSize() / 1024; // 换算 B-K-M-G
            if (size > 0) {
                if (size > 1024) {
                    if (size > 1024 * 1024) {
                        holder.fileManagerFileSizeTxt.setText(size / (1024 * 1024) + "G");
                    } else {
                        holder.fileManagerFileSizeTxt.setText(size / 1024 + "M");
                    }
                } else {
                    holder.fileManagerFileSizeTxt.setText(size + " K");
                }
            } else {
                holder.fileManagerFileSizeTxt.setText(bean.getFileSize() + " b");
            }
            // Hides the folder widgets that the other branch may have left visible on a recycled
            // row.
            holder.fileManagerFileRightImg.setVisibility(View.GONE);
            holder.fileManagerFilesImg.setVisibility(View.GONE);
            holder.fileManagerFileImg.setVisibility(View.VISIBLE);
            holder.fileManagerFilesNameTxt.setText("");
        }
        return convertView;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so binding skips findViewById.
     */
    public class ViewHolder {
        ImageView fileManagerFileImg;
        ImageView fileManagerFilesImg;
        TextView fileManagerFileNameTxt;
        TextView fileManagerFilesNameTxt;
        TextView fileManagerFileSizeTxt;
        ImageView fileManagerFileRightImg;
    }

    /**
     * 添加子文件类型的显示
     */

    private int judgeStyle(FileManagerFilesBean bean) {
        int imageResource = 0;
        String strPath = bean.getFilePath();
        // Looks for the last dot in the whole path, so a dot in a folder name can yield a suffix
        // such as ".d/file" that matches no type.
        int index = strPath.lastIndexOf(".");
        if (index == -1) {
            imageResource = R.mipmap.file_default_xxh;
        } else {
            String strStyle = strPath.substring(index);
            // Asks whether the known extension ends with the suffix, so ".jpg" matches
            // "photo.jpg". The comparison is case-sensitive, so ".JPG" falls through to the
            // default icon.
            if (".jpg".endsWith(strStyle)) {
                imageResource = R.mipmap.jpg_xxh;
            } else if (".pdf".endsWith(strStyle)) {
                imageResource = R.mipmap.pdf_xxh;
            } else if (".ppt".endsWith(strStyle) || ".pptx".endsWith(strStyle)) {
                imageResource = R.mipmap.powerpoint_xxh;
            } else if (".txt".endsWith(strStyle)) {
                imageResource = R.mipmap.txt_xxh;
            } else if (".doc".endsWith(strStyle) || ".docx".endsWith(strStyle)) {
                imageResource = R.mipmap.word_xxh;
            } else if (".xls".endsWith(strStyle) || ".xlsx".endsWith(strStyle)) {
                imageResource = R.mipmap.xls_xxh;
            } else {
                imageResource = R.mipmap.file_default_xxh;
            }
        }
        return imageResource;

    }
}
