/*
 * Binds FileInfoBean rows for the file browser list, with row inflation, holder creation and data
 * storage left to ArrowIMBaseAdapter. Each row shows the name. Folders get a folder icon and hide
 * the checkbox and size, while files get a generic icon, a visible checkbox and a formatted size.
 */
package com.belritia.im.kit.tools.file.sdcard;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseAdapter;
import com.belritia.im.kit.base.ViewHolder;
import com.belritia.im.kit.utils.StringUtils;

public class FileManagerAdapter extends ArrowIMBaseAdapter<FileInfoBean> {

	public FileManagerAdapter(Context context) {
		super(context);
	}

	protected class FileManagerViewHolder extends ViewHolder {
		private TextView nameCFileTxt, lengthCFileTxt;
		private ImageView CFileImg;
		/**
		 * Protected so that FileManagerAct's item listener can read and toggle it through the
		 * row's tag.
		 */
		protected CheckBox CFileBox;
	}

	@Override
	protected void initAdapterView(ViewHolder viewHolder, View convertView) {
		FileManagerViewHolder holder = (FileManagerViewHolder) viewHolder;
		holder.nameCFileTxt = (TextView) convertView
				.findViewById(R.id.nameCFileTxt);
		holder.lengthCFileTxt = (TextView) convertView
				.findViewById(R.id.lengthCFileTxt);
		holder.CFileImg = (ImageView) convertView.findViewById(R.id.CFileImg);
		holder.CFileBox = (CheckBox) convertView.findViewById(R.id.CFileBox);
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new FileManagerViewHolder();
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.chatting_choose_sd_card_file_manager_item;
	}

	@Override
	protected void setHolderContent(ViewHolder viewHolder, int position) {
		FileManagerViewHolder holder = (FileManagerViewHolder) viewHolder;
		FileInfoBean fileInfoBean = list.get(position);
		holder.nameCFileTxt.setText(fileInfoBean.getFileName());
		setImgDisplay(holder, fileInfoBean);
		// The box is set from the bean on every bind, so recycled rows show the model's state,
		// which FileManagerAct updates before it toggles the box.
		holder.CFileBox.setChecked(fileInfoBean.isChecked());
	}

	/**
	 * Visibility is set in both branches because a recycled view may last have shown the other
	 * kind of entry.
	 */
	private void setImgDisplay(FileManagerViewHolder holder,
			FileInfoBean fileInfoBean) {
		if (holder == null) {
			return;
		}
		if (fileInfoBean.isDir()) {
			holder.CFileImg.setVisibility(View.VISIBLE);
			holder.CFileBox.setVisibility(View.GONE);
			holder.lengthCFileTxt.setVisibility(View.GONE);
			holder.CFileImg.setBackgroundResource(R.drawable.c_file_folder);
		} else {
			holder.CFileImg.setVisibility(View.VISIBLE);
			holder.CFileImg
					.setBackgroundResource(R.drawable.c_file_unknow_file_type);
			holder.CFileBox.setVisibility(View.VISIBLE);
			holder.lengthCFileTxt.setVisibility(View.VISIBLE);
			holder.lengthCFileTxt.setText(StringUtils.getFormatSize(fileInfoBean
					.getFileLength()));
		}
	}
}
