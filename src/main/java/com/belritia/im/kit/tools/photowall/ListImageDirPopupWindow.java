/*
 * Popup that lists image folders under a header row meaning "all photos". The selected folder is
 * tracked by the ischecked flag on each ImageFloder in mDatas, and at most one flag is set at a
 * time. A header tap clears that flag and calls showAllPhoto. A folder tap moves the flag to the
 * tapped folder, hides the header's check mark, then calls OnImageDirSelected and the change
 * listener in that order. initViews must run before initEvents, setFirstUrl or sethookVisible,
 * because it creates the views those use.
 */
package com.belritia.im.kit.tools.photowall;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.other.ArrowIMCommonAdapter;
import com.belritia.im.kit.common.other.ViewHolder;
import com.belritia.im.kit.utils.ImageLoaderUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片文件夹弹窗
 */
public class ListImageDirPopupWindow extends
		BasePopupWindowForListView<ImageFloder> {
	/**
	 * Thumbnail in the header row, filled by setFirstUrl.
	 */
	private ImageView allpic_head_iamge;
	private RelativeLayout allpicRela;
	/**
	 * Check mark in the header, shown while no folder is checked, meaning "all photos" is active.
	 */
	private ImageView hookImage;

	private ArrowIMCommonAdapter<ImageFloder> adapter;

	private ListView mListDir;

	private showAllPicListener listener;

	private OnImageDirSelected mImageDirSelected;

	private ChangeSeletcImagsListener changeSeletcImagsListener;
	// 已选的文件
	public List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * The change listener is kept here and fired after every folder-row pick, once the folder
	 * listener has run.
	 */
	public ListImageDirPopupWindow(int width, int height,
			List<ImageFloder> datas, View convertView,
			ChangeSeletcImagsListener changeSeletcImagsListener) {
		super(convertView, width, height, true, datas);
		this.changeSeletcImagsListener = changeSeletcImagsListener;
	}

	/**
	 * The launcher icon serves as both placeholder and error image; allpic_head_iamge is null
	 * until initViews has run.
	 */
	public void setFirstUrl(String url) {
		ImageLoaderUtils.setHDImage(context, allpic_head_iamge, url,
				R.drawable.ic_launcher, R.drawable.ic_launcher);
	}

	public void setListener(showAllPicListener listener) {
		this.listener = listener;
	}

	/**
	 * Only shows the mark; the folder flags are left as they are.
	 */
	public void sethookVisible() {
		hookImage.setVisibility(View.VISIBLE);
	}

	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	public interface showAllPicListener {
		void showAllPhoto();
	}

	@Override
	public void init() {

	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params) {

	}

	@Override
	public void initViews() {
		allpicRela = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.allphoto_headview, null);
		hookImage = (ImageView) allpicRela.findViewById(R.id.hook_image);

		// If any folder already carries the flag when the views are built, the header starts
		// without its check mark.
		for (ImageFloder imageFloder2 : mDatas) {
			if (imageFloder2.isIschecked()) {
				hookImage.setVisibility(View.GONE);
				break;
			}
		}
		allpic_head_iamge = (ImageView) allpicRela
				.findViewById(R.id.allpic_head_iamge);
		mListDir = (ListView) findViewById(R.id.id_list_dir);
		mListDir.addHeaderView(allpicRela);
		// Nothing happens unless a showAllPicListener is set; the header's check mark is not
		// changed here, which leaves it to sethookVisible.
		allpicRela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					// Stopping at the first checked folder is enough because item clicks keep only
					// one flag set.
					for (ImageFloder imageFloder : mDatas) {
						if (imageFloder.isIschecked()) {
							imageFloder.setIschecked(false);
							break;
						}
					}

					listener.showAllPhoto();
					
				}
			}
		});
		adapter = new ArrowIMCommonAdapter<ImageFloder>(context, mDatas,
				R.layout.list_dir_item) {
			@Override
			public void convert(ViewHolder helper, ImageFloder item) {

				// The per-row check mark mirrors the folder's ischecked flag, so a redraw via
				// notifyAdapter is needed after flags change.
				helper.setImageVisible(R.id.hook_item_image,
						item.isIschecked() ? true : false);
				helper.setText(R.id.id_dir_item_name, item.getName());
				helper.setImage(R.id.id_dir_item_image, item.getFirstImagePath(),
						context, 100, 100);
				// The count is shown with the suffix "张".
				helper.setText(R.id.id_dir_item_count, item.getCount() + "张");

			}
		};
		mListDir.setAdapter(adapter);
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}

	@Override
	public void initEvents() {
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole pick, including the flag change, is skipped when no OnImageDirSelected
				// is set.
				if (mImageDirSelected != null) {
					hookImage.setVisibility(View.GONE);
					for (ImageFloder imageFloder : mDatas) {
						if (imageFloder.isIschecked()) {
							imageFloder.setIschecked(false);
							break;
						}
					}
					// 列表带有头部视图，位置需减一
					mDatas.get(position - 1).setIschecked(true);
					// For example, position 3 maps to mDatas index 2.
					mImageDirSelected.selected(mDatas.get(position - 1));
					if (changeSeletcImagsListener != null) {
						changeSeletcImagsListener.changeSelectedImagesListener();
					}
				}
			}
		});
	}

	/**
	 * 重新刷新适配器
	 */
	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}
}
