/*
 * Grid adapter that draws image thumbnails and records taps in a selection list shared with the
 * caller. getmSelectedImage returns that same list object, not a copy. When mDirPath ends with
 * "All", the entries in images are used as full paths; otherwise each one is a file name joined to
 * mDirPath. Each recycled cell keeps one ClickListener, which is rebound to the current item on
 * every getView. Multi-select toggles items, while single-select replaces the whole list with the
 * tapped item.
 */
package com.belritia.im.kit.tools.photowall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over image names or full paths. Taps toggle an item's entry in a shared selected
 * list. Both branches cap the selection at nine.
 */
public class PhotoAdapter extends BaseAdapter {

	/** 是否多选模式 */
	private boolean isMultiSelect = true;
	/** 图片集合 */
	private List<String> images;
	/** 上下文 */
	private Context CTX;

	/** 选择了的图片数 */
	private int selectImageCount = 0;
	/** 当前文件夹地址 */
	private String mDirPath;
	/** 已选的文件 */
	private List<String> mSelectedImage;

	/**
	 * A null list is replaced with an empty one. A non-null list is used as given, so the caller
	 * sees every change.
	 */
	public PhotoAdapter(Context context, List<String> images, String mDirPath, boolean isMultiSelect,
			List<String> selectedImage) {
		CTX = context;
		this.images = images;
		this.mDirPath = mDirPath;
		this.isMultiSelect = isMultiSelect;
		mSelectedImage = selectedImage;
		if (mSelectedImage == null) {
			mSelectedImage = new ArrayList<String>();
		}
		// Images already in the list count toward the cap from the start.
		selectImageCount = mSelectedImage.size();
	}

	public List<String> getmSelectedImage() {
		return mSelectedImage;
	}

	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}

	/**
	 * Changes both the paths built in getView and the branch taken on taps.
	 */
	public void setmDirPath(String mDirPath) {
		this.mDirPath = mDirPath;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	/**
	 * Returns the position itself, not the image path.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		ClickListener imageSelectListener;
		if(convertView==null){
			convertView = View.inflate(CTX, R.layout.pohtowall_grid_item, null);
			imageSelectListener = new ClickListener();
			holder = new Holder();
			holder.id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.id_item_select = (ImageView) convertView.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
			// The listener is stored under the select view's id as tag key, so a recycled cell
			// reuses it rather than allocating a new one.
			convertView.setTag(holder.id_item_select.getId(), imageSelectListener);
		}else {
			holder = (Holder) convertView.getTag();
			imageSelectListener = (ClickListener) convertView.getTag(holder.id_item_select.getId());
		}

		
		// A recycled cell still shows the previous item's badge and tint, so both are reset before
		// the selected state is applied.
		holder.id_item_select.setImageResource(R.drawable.picture_unselected);
		holder.id_item_image.setColorFilter(null);
		final String item;
		if(mDirPath.endsWith("All")){
			item = images.get(position);
		} else {
			// For example, mDirPath "/sdcard/DCIM" and name "a.jpg" give "/sdcard/DCIM/a.jpg",
			// which is the form stored in the selection list.
			item = mDirPath + "/" + images.get(position);
		}
		
		ImageLoaderUtils.setReduceImg(CTX, holder.id_item_image, item, 100, 100, R.drawable.pictures_no,	R.drawable.pictures_no);
		// Rebinding is required because a recycled cell's listener still points at the old item
		// and badge.
		imageSelectListener.setImage(holder.id_item_select);
		imageSelectListener.setItem(item);
		holder.id_item_image.setOnClickListener(imageSelectListener);
		if(mDirPath.endsWith("All")){
			if (mSelectedImage.contains(item)) {
				// Selected cells get the selected badge and a semi-transparent black tint.
				holder.id_item_select.setImageResource(R.drawable.pictures_selected);
				holder.id_item_image.setColorFilter(Color
						.parseColor("#77000000"));
			}
		} else {
			if (mSelectedImage.contains(item)) {
				holder.id_item_select.setImageResource(R.drawable.pictures_selected);
				holder.id_item_image.setColorFilter(Color
						.parseColor("#77000000"));
			}
		}
		
		return convertView;
	}
	private class Holder {
		private ImageView id_item_image;
		/** 是否选中 */
		private ImageView id_item_select;
	}
	class ClickListener implements View.OnClickListener {
		private ImageView imageselect;
		private String item;
		public void setImage(ImageView image){
			imageselect = image;
		}
		public void setItem(String item){
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			// v is always id_item_image, since the listener is only set on that view.
			ImageView mImageView = (ImageView) v;
			if (isMultiSelect) {
				if(mDirPath.endsWith("All")){
					if (mSelectedImage.contains(item)) {
						// The guard keeps the counter from going below zero.
						if (selectImageCount > 0) {
							selectImageCount-- ;
						}
						mSelectedImage.remove(item);
						imageselect
								.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else {
						// The counter is raised before the check: at 9, it becomes 10, the add is
						// refused, and the counter is put back to 9.
						selectImageCount++ ;
						if (selectImageCount <= 9) {
							mSelectedImage.add(item);
							imageselect
									.setImageResource(R.drawable.pictures_selected);
							mImageView.setColorFilter(Color
									.parseColor("#77000000"));
						} else{
							selectImageCount = 9; 
						}
					}
				} else {
					if (mSelectedImage.contains(item)) {
						if (selectImageCount > 0) {
							selectImageCount-- ;
						}
						mSelectedImage.remove(item);
						imageselect
								.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else {
						// This branch checks before raising the counter, so at 9 the tap has no
						// effect.
						if (selectImageCount < 9) {
							mSelectedImage.add(item);
							selectImageCount++ ;
							imageselect
									.setImageResource(R.drawable.pictures_selected);
							mImageView.setColorFilter(Color
									.parseColor("#77000000"));
						}
					}
				}
				
			} else {
				// Single-select keeps exactly one item, and a full redraw clears the badge from
				// the previously chosen cell.
				mSelectedImage.clear();
				mSelectedImage.add(item);
				notifyDataSetChanged();
			}
		}
	}

}
