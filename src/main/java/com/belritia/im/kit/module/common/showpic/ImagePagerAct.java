/*
 * Shows a swipeable, zoomable full-screen pager of images built from intent extras, in one of
 * three modes: picked photos with a title bar and delete button, a plain viewer, or a profile
 * avatar. initView reads the extras into imagePagerList, binds it to ImagePagerAdapter, and keeps
 * a "n/total" label in step with the selected page through currentPosition. In the plain and
 * avatar modes a long press opens a bottom menu whose save item either downloads or copies the
 * current image and adds it to the system gallery. In title mode, deleting removes the image from
 * both imagePagerList and images, and onDestroy broadcasts the remaining images list.
 */
package com.belritia.im.kit.module.common.showpic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.utils.DownThread;
import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseActivity;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.dialog.ArrowIMCommonDialog;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.photoview.HackyViewPager;
import com.belritia.im.kit.widget.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.ex.HttpException;

public class ImagePagerAct extends ArrowIMBaseActivity {
	/**
	 * Bundle key for the page index, written in onSaveInstanceState and read back in initView,
	 * where it takes precedence over the intent's start index.
	 */
	protected static final String STATE_POSITION = "STATE_POSITION";

	// 图片路径list
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_BEAN = "image_bean";

	/**
	 * Backs the adapter; initIntent may replace it with a Gson-parsed list, which is safe only
	 * because the adapter is created after initIntent runs.
	 */
	protected ArrayList<ImagePagerBean> imagePagerList = new ArrayList<ImagePagerBean>();;

	protected ImagePagerAdapter mAdapter;
	protected HackyViewPager mPager;

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	// 默认为0
	protected int currentPosition = 0;

	// indicator
	protected TextView indicator;
	protected TextView positionTXt;

	protected View.OnClickListener oncListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.backBtn) {
				finish();
			} else if (id == R.id.deleteBtn) {
				deleteImageDialog();
			}

		}
	};

	// 标题是否现实
	protected boolean titleIsShow;
	protected RelativeLayout titleLayout;
	protected ImageView backBtn;
	protected TextView deleteBtn;

	public static final String IS_SHOWTITLE = "isShowTitle";
	protected boolean isShowTitle;
	/**
	 * Set only in title mode, where it runs parallel to imagePagerList, so both must be changed at
	 * the same index.
	 */
	protected ArrayList<String> images;
	/**
	 * Created on first use and then reused, so its title and button setup runs once.
	 */
	protected ArrowIMCommonDialog deleteImagedialog;
	protected Dialog longOnClickDialog;
	protected boolean isPersonInfo;

	@Override
	protected int getContentViewID() {
		return R.layout.image_detail_pager;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initviews();

		// The order matters: views must exist before initIntent hides the indicator, and
		// setPositionTxt reads the count from mPager's adapter, so it must follow setAdapter.
		initIntent();
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(STATE_POSITION, currentPosition);
		}
		mAdapter = new ImagePagerAdapter(imagePagerList);
		mPager.setAdapter(mAdapter);
		initListener();

		// 更新下标
		setPositionTxt(currentPosition);
		mPager.setCurrentItem(currentPosition);

	}

	protected void initviews() {
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		positionTXt = (TextView) findViewById(R.id.positionTXt);
		indicator = (TextView) findViewById(R.id.indicator);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		deleteBtn = (TextView) findViewById(R.id.deleteBtn);
		mPager = (HackyViewPager) findViewById(R.id.pager);
	}

	protected void initIntent() {
		Intent intent = getIntent();
		// Both extras default when absent: no title bar and start at page 0.
		isShowTitle = intent.getBooleanExtra(IS_SHOWTITLE, false);
		currentPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);

		if (intent.hasExtra("isPersonInfo")) {
			// 判断是查看个人资料里面的头像
			isPersonInfo = intent.getBooleanExtra("isPersonInfo", false);
		}
		// 发朋友功能里面要展现选中的图片
		if (isShowTitle) {
			images = intent.getStringArrayListExtra("photo_seletc_images");
			// Each selected path becomes a bean with only its URL set.
			for (String url : images) {
				ImagePagerBean imagePagerBean = new ImagePagerBean();
				imagePagerBean.setUrl(url);
				imagePagerList.add(imagePagerBean);
			}
			indicator.setVisibility(View.GONE);
		} else {
			// If both extras are present, the bean list parsed below replaces the URL-derived
			// entries instead of adding to them.
			if (intent.getExtras().containsKey(EXTRA_IMAGE_URLS)) {
				// 如果图片选择过来的话。创建一个集合，来取得其中的urls
				List<String> imageStrList = new Gson().fromJson(intent.getStringExtra(EXTRA_IMAGE_URLS),
						new TypeToken<ArrayList<String>>() {
						}.getType());

				for (String url : imageStrList) {
					ImagePagerBean imagePagerBean = new ImagePagerBean();
					imagePagerBean.setUrl(url);
					imagePagerList.add(imagePagerBean);
				}
			}
			if (intent.getExtras().containsKey(EXTRA_IMAGE_BEAN)) {
				imagePagerList = new Gson().fromJson(intent.getStringExtra(EXTRA_IMAGE_BEAN),
						new TypeToken<ArrayList<ImagePagerBean>>() {
						}.getType());
			}
		}
	}

	/**
	 * 滑动切换下标等
	 */
	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			setPositionTxt(position);
			currentPosition = position;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	protected void initListener() {
		mPager.setOnPageChangeListener(pageChangeListener);

		backBtn.setOnClickListener(oncListener);
		deleteBtn.setOnClickListener(oncListener);
	}

	protected void setPositionTxt(int position) {

		// The label takes the index plus one and the adapter count, so position 0 of 3 pages
		// formats with 1 and 3.
		CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
		if (isShowTitle) {
			positionTXt.setText(text);
		} else {
			indicator.setText(text);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		public ArrayList<ImagePagerBean> fileList;

		public ImagePagerAdapter(ArrayList<ImagePagerBean> fileList) {
			this.fileList = fileList;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager discard and rebuild every page on
			// notifyDataSetChanged, so pages after a deletion pick up their new data.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// A null list is treated as zero pages.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup container, int position) {
			ImagePagerBean imagePagerBean = null;
			// A null entry is replaced by an empty bean, so the getUrl call below does not fail.
			if (fileList.get(position) != null) {
				imagePagerBean = fileList.get(position);
			} else {
				imagePagerBean = new ImagePagerBean();
			}

			ImageView view = new ImageView(CTX);
			new PhotoViewAttacher(view);
			PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(view);
			photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Tapping the photo toggles the title bar in selection mode and closes the
					// viewer otherwise.
					if (isShowTitle) {
						showTitle();
					} else {
						CTX.finish();
					}
				}
			});

			String trueurl = imagePagerBean.getUrl();
			if (isPersonInfo) {
				// Avatar mode always loads through setNormalImage with default_icon as both
				// fallbacks; an empty URL is passed as an empty string.
				if (!StringUtils.isEmpty(trueurl)) {
					ImageLoaderUtils.setNormalImage(CTX, view, trueurl, R.drawable.default_icon,
							R.drawable.default_icon);
				} else {
					ImageLoaderUtils.setNormalImage(CTX, view, "", R.drawable.default_icon, R.drawable.default_icon);
				}
			} else {
				// Any URL that does not start with http is treated as a local path: its dimensions
				// are read first, and the image is loaded only when getImageInt returns non-null,
				// otherwise the page stays blank.
				if (!StringUtils.isStartWithHttp(trueurl)) {
					// 本地图片的直接缩放处理
					int[] imageWH = ImageLoaderUtils.getImageInt(trueurl);
					if (imageWH != null) {
						ImageLoaderUtils.setReduceBigImg(CTX, view, trueurl, imageWH[0], imageWH[1],
								R.drawable.pictures_no, R.drawable.pictures_no);
					}
				} else {
					// 网络图片的直接显示
					ImageLoaderUtils.setNormalImage(CTX, view, trueurl, R.drawable.pictures_no, R.drawable.pictures_no);
				}
			}
			// The long-press menu is attached only outside selection mode.
			if (!isShowTitle) {
				photoViewAttacher.setOnLongClickListener(onLongClickListener);
			}
			if (!isPersonInfo) {
				// The page view's id is set to its index except in avatar mode.
				view.setId(position);
			}

			container.addView(view);
			return view;
		}

		/**
		 * Removes exactly the view instantiateItem added, since that view is also the page key
		 * checked by isViewFromObject.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	protected void showTitle() {
		// titleIsShow mirrors the bar's visibility, and each branch also checks the actual
		// visibility, so a mismatch leaves the bar unchanged; the R.anim.gradient animation plays
		// only when the bar is shown.
		if (titleIsShow) {
			if (titleLayout.getVisibility() == View.VISIBLE) {
				titleIsShow = false;
				titleLayout.setVisibility(View.GONE);
			}
		} else {
			if (titleLayout.getVisibility() == View.GONE) {
				titleIsShow = true;
				titleLayout.setVisibility(View.VISIBLE);
				Animation mLoadAnimation = AnimationUtils.loadAnimation(CTX, R.anim.gradient);
				titleLayout.startAnimation(mLoadAnimation);
			}
		}

	}

	protected void showLongClickDialog(Context ctx, ImagePagerBean imageBean) {
		// The menu dialog is built once; later long presses just show it again.
		if (longOnClickDialog == null) {
			/* 使用LayoutInflater加载一个xml布局文件 */
			LayoutInflater inflater = LayoutInflater.from(ctx);
			View entryView = inflater.inflate(R.layout.pic_long_click_dialog, null);
			// 菜单1
			RelativeLayout itemOneRela = (RelativeLayout) entryView.findViewById(R.id.itemOneRela);
			// 菜单2
			RelativeLayout itemTwoRela = (RelativeLayout) entryView.findViewById(R.id.itemTwoRela);
			// 菜单3
			RelativeLayout itemThreeRela = (RelativeLayout) entryView.findViewById(R.id.itemThreeRela);
			// 取消
			RelativeLayout itemCancelRela = (RelativeLayout) entryView.findViewById(R.id.itemCancelRela);
			itemOneRela.setOnClickListener(longclickListener);
			itemTwoRela.setOnClickListener(longclickListener);
			itemThreeRela.setOnClickListener(longclickListener);
			itemCancelRela.setOnClickListener(longclickListener);

			longOnClickDialog = new Dialog(CTX, R.style.dialog);
			longOnClickDialog.show();
			Window dialogwindow = longOnClickDialog.getWindow();
			WindowManager.LayoutParams params = dialogwindow.getAttributes();
			// The width leaves 20dp of margin: on a 1080px-wide screen at density 3, 1080 − 60 =
			// 1020px.
			int length = DensityUtils.getScreenWith(ctx);

			params.width = length - DensityUtils.dip2px(CTX, 20);

			dialogwindow.setGravity(Gravity.BOTTOM);

			// A view can have only one parent, so any existing parent is detached before the view
			// becomes the dialog content.
			ViewGroup parent = (ViewGroup) entryView.getParent();
			if (parent != null) {
				parent.removeView(entryView);
			}
			longOnClickDialog.setContentView(entryView, params);
		} else {
			longOnClickDialog.show();
		}
	}

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		private ImagePagerBean imageBean;

		public void setImageBean(ImagePagerBean imageBean) {
			this.imageBean = imageBean;
		}

		@Override
		public boolean onLongClick(View v) {
			showLongClickDialog(CTX, imageBean);
			// Returning false leaves the long click unconsumed.
			return false;
		}
	};

	/**
	 * Empty here; this is the action for the first long-press menu item.
	 */
	protected void relay() {

	}

	/**
	 * Empty here; this is the action for the second long-press menu item.
	 */
	protected void collect() {

	}

	protected void save() {
		// Prefixing a random UUID with the user id gives each save its own file name, so earlier
		// saves are not overwritten.
		final String fileName = new ArrowIMConfig(CTX).getUserId() + UUID.randomUUID().toString() + ".jpg";
		final String filepath = FilePathConfig.saveImgCache + "/" + fileName;

		// The image saved is the one at currentPosition, which onPageSelected keeps up to date.
		String picUrl = imagePagerList.get(currentPosition).getUrl();
		if (!StringUtils.isEmpty(picUrl)) {
			// Remote images download on a separate DownThread, and the gallery insert and toast
			// happen in its callbacks; local images are copied synchronously instead.
			if (StringUtils.isStartWithHttp(picUrl)) {
				// 网络图片的下载
				DownThread downThread = new DownThread();
				downThread.setContext(CTX);
				downThread.setDownUrl(imagePagerList.get(currentPosition).getUrl());
				downThread.setSaveFilePath(filepath);
				downThread.setDownListener(new ArrowHttpProcessListener<String>() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						insertToGallery(filepath, fileName);
						ToastUtils.showShort(CTX, "已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！");
					}

					// 下载失败
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						ToastUtils.showShort(CTX, "保存失败");
					}
				});
				downThread.start();
			} else {
				// The copy, gallery insert and toast happen only when fileIsExistsAndCreate
				// returns true; otherwise nothing is reported.
				if (FileUtils.fileIsExistsAndCreate(filepath)) {
					FileUtils.copyFile(picUrl, filepath);
					insertToGallery(filepath, fileName);
					ToastUtils.showShort(CTX, "已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！");
				}
			}
		}
	}

	/**
	 * Registers the saved file with MediaStore under fileName; a missing file is only logged.
	 */
	private void insertToGallery(String filepath, String fileName) {
		try {
			// 保存到相册
			MediaStore.Images.Media.insertImage(CTX.getContentResolver(), filepath, fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected View.OnClickListener longclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The menu items map in order to relay, collect and save, and each, like cancel, then
			// closes the dialog.
			if (view.getId() == R.id.itemOneRela) {
				relay();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemTwoRela) {
				collect();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemThreeRela) {
				save();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemCancelRela) {
				longOnClickDialog.dismiss();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Broadcasts the images list as it stands after any deletions, so the caller receives the
		// selection the user kept.
		if (isShowTitle) {
			// 发送广播
			RefreshReceiverUtils.sendMomentsSendChooseImage(CTX, images);
		}
		super.onDestroy();
	}

	/**
	 * 删除图片
	 */
	protected void deleteImageDialog() {
		if (deleteImagedialog == null) {
			// Created once with the red confirm text; later calls only show it.
			deleteImagedialog = new ArrowIMCommonDialog(this, R.style.dialog, deleteImagedialogListener, false);
			deleteImagedialog.setTitleTxt(getResources().getString(R.string.deleteImage));
			deleteImagedialog.setConfirmTextColor(Color.RED);
			deleteImagedialog.setConfirmTxt(getResources().getString(R.string.clear));
		}
		deleteImagedialog.show();
	}

	protected View.OnClickListener deleteImagedialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cancelTxt) {

				deleteImagedialog.dismiss();

			} else if (id == R.id.confirmTxt) {

				deleteImagedialog.dismiss();
				// The index is captured once and removed from both lists, keeping them aligned;
				// for example, deleting page 2 of 3 leaves a count of 2 once the pages are
				// rebuilt.
				int removedPosition = currentPosition;
				imagePagerList.remove(removedPosition);
				mAdapter.notifyDataSetChanged();

				images.remove(removedPosition);
				// Deleting the last image closes the viewer; otherwise the label is redrawn with
				// the reduced count.
				if (images.size() == 0) {
					finish();
				} else {
					setPositionTxt(currentPosition);
				}

			}

		}
	};
}
