/*
 * Shows a full-screen gallery of images that the user can swipe and zoom, built from JSON passed
 * in the launching intent. The user can delete the image on screen, or long-press it to open a
 * bottom menu whose save action copies or downloads the image into the image cache folder and the
 * system gallery. initView fills imagePagerList, hands that same list to ImagePagerAdapter, and
 * wires up the pager, indicator and buttons; each page is an ImageView with a PhotoViewAttacher,
 * loaded through showPic. currentPosition is the shared cursor: onPageSelected, restored state and
 * deletion all update it, and save and delete both act on the entry it points to. Both dialogs are
 * built on first use and reused afterwards.
 */
package com.belritia.xxjcy.model.IM.showpic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.utils.DownThread;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.dialog.ArrowIMCommonDialog;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.photoview.HackyViewPager;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.support.photoview.PhotoViewAttacher;
import com.belritia.xxjcy.support.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.belritia.xxjcy.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.ex.HttpException;

/**
 * 查看图片，可删除；长按可以转发、收藏、保存到相册
 */

public class ImagePagerActivity extends BaseActivity
{
    /**
     * Index of the page on screen, kept in step by onPageSelected and clamped after a delete; save
     * and the delete handler read it to pick their entry.
     */
    protected int currentPosition;

    /**
     * Bundle key for the page index saved across recreation; initView prefers it over the intent's
     * index.
     */
    public static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Intent extra holding the int index of the page to open first; defaults to 0 when absent.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Intent extra holding a JSON array of plain image URL or path strings; each string is wrapped
     * into a bean.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    /**
     * Intent extra holding a JSON array of ImagePagerBean objects; when present it replaces
     * anything built from EXTRA_IMAGE_URLS.
     */
    public static final String EXTRA_IMAGE_BEAN = "image_bean";

    protected ImagePagerAdapter mAdapter;

    /**
     * Backing list for the pages; the adapter is given this same instance, so removing an entry
     * here and calling notifyDataSetChanged changes what the pager shows.
     */
    protected ArrayList<ImagePagerBean> imagePagerList = new ArrayList<ImagePagerBean>();

    protected HackyViewPager mPager;

    protected DisplayImageOptions options;

    protected TextView                   indicator;

    protected ArrowIMCommonDialog deleteImagedialog;

    protected Dialog                         longOnClickDialog;

    protected ImageView                      backBtn;

    protected TextView                       deleteBtn;

    /**
     * Handles the two toolbar buttons: back closes the viewer, and delete asks for confirmation
     * before anything is removed.
     */
    protected OnClickListener                oncListener   = new OnClickListener()
                                                           {
                                                               @Override
                                                               public void onClick(View v)
                                                               {
                                                                   int id = v.getId();
                                                                   switch (id)
                                                                   {
                                                                       case R.id.backBtn:
                                                                           finish();
                                                                           break;
                                                                       case R.id.deleteBtn:
                                                                           deleteImageDialog();
                                                                           break;
                                                                       default:
                                                                           break;
                                                                   }
                                                               }
                                                           };

    @Override
    protected int getContentViewID()
    {
        return R.layout.image_detail_pager;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // Starting page from the intent; saved state may override it further down.
        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        /**
         * 1.处理传过来的图片地址
         */
        if (getIntent().getExtras().containsKey(EXTRA_IMAGE_URLS))
        {
            // Each parsed string becomes a bean carrying only its URL, appended in array order.
            List<String> imageList = new Gson().fromJson(getIntent().getStringExtra(EXTRA_IMAGE_URLS),
                    new TypeToken<ArrayList<String>>()
                    {
                    }.getType());
            ImagePagerBean bean;
            for (String ss : imageList)
            {
                bean = new ImagePagerBean();
                bean.setUrl(ss);
                imagePagerList.add(bean);
            }
        }

        if (getIntent().getExtras().containsKey(EXTRA_IMAGE_BEAN))
        {
            // Replaces the list outright, so if both extras are sent the URL-only entries are
            // dropped; the TypeToken keeps the generic element type, so Gson builds ImagePagerBean
            // objects rather than maps.
            imagePagerList = new Gson().fromJson(getIntent().getStringExtra(EXTRA_IMAGE_BEAN),
                    new TypeToken<ArrayList<ImagePagerBean>>()
                    {
                    }.getType());
        }

        /**
         * 2.初始化共有的属性
         */
        initAttribute();

        /**
         * 3.初始化adapter
         */
        mPager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter is created only after the list is final, so it holds the same instance the
        // delete handler later edits.
        mAdapter = new ImagePagerAdapter(imagePagerList);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        deleteBtn = (TextView) findViewById(R.id.deleteBtn);

        // The indicator starts at page 1 of the count. The page listener is attached before
        // setCurrentItem, so when setCurrentItem moves to a different page, onPageSelected fixes
        // both the text and currentPosition.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        mPager.setOnPageChangeListener(pageChangeListener);
        backBtn.setOnClickListener(oncListener);
        deleteBtn.setOnClickListener(oncListener);
        // After recreation the saved page wins over the intent's index, so rotating the device
        // keeps the user on the same image.
        if (savedInstanceState != null)
        {
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // For example, index 3 with 5 images selects the fourth page, and the indicator is then
        // formatted with 4 and 5.
        mPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化下要用到的属性
     */
    protected void initAttribute()
    {
        // 显示图片的配置
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(false).displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the pager's own current item rather than currentPosition; the two normally agree
        // because onPageSelected copies one into the other.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    protected OnPageChangeListener pageChangeListener = new OnPageChangeListener()
                                                      {
                                                          @Override
                                                          public void onPageScrolled(int arg0, float arg1, int arg2)
                                                          {
                                                          }

                                                          @Override
                                                          public void onPageSelected(int position)
                                                          {
                                                              // The count is re-read from the adapter on every
                                                              // page change, so it stays correct after deletions.
                                                              CharSequence text = getString(R.string.viewpager_indicator, position + 1,
                                                                      mPager.getAdapter().getCount());
                                                              indicator.setText(text);
                                                              currentPosition = position;
                                                          }

                                                          @Override
                                                          public void onPageScrollStateChanged(int arg0)
                                                          {
                                                          }
                                                      };

    /**
     * 显示图片
     */
    protected void showPic(String url, ImageView imageView, final PhotoViewAttacher attacher)
    {

        // Stays null for an empty url, so the loader is given no URI at all for that page.
        String mImageUrl = null;
        if (!StringUtils.isEmpty(url))
        {
            if (!StringConfig.isStartWithHttp(url))
            {
                mImageUrl = "file://" + url;
            } else
            {
                mImageUrl = url;
            }
        }

        // Loads asynchronously with the memory-only, RGB_565 options, so the view may still be
        // empty when instantiateItem returns.
        ImageLoader.getInstance().displayImage(mImageUrl, imageView, options, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                // No failure type gets special handling.
                switch (failReason.getType())
                {
                    default:
                        break;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // The attacher was set up while the view was still empty, so it must recompute its
                // zoom and scale matrix once the bitmap arrives.
                attacher.update();
            }
        });
    }

    /**
     * Pager adapter that builds one zoomable ImageView per bean on demand and removes it when the
     * pager discards that page.
     */
    protected class ImagePagerAdapter extends PagerAdapter
    {
        public ArrayList<ImagePagerBean> fileList;

        public ImagePagerAdapter(ArrayList<ImagePagerBean> fileList)
        {
            this.fileList = fileList;
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A null entry is shown through an empty bean, whose URL is then passed to showPic.
            ImagePagerBean fileBean = fileList.get(position) != null ? fileList.get(position) : new ImagePagerBean();

            ImageView imageView = new ImageView(CTX);
            new PhotoViewAttacher(imageView);
            // The attacher adds pinch zoom to the view; a single tap finishes the whole activity,
            // and a long press opens the action menu.
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnPhotoTapListener(new OnPhotoTapListener()
            {
                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2)
                {
                    CTX.finish();
                }
            });
            attacher.setOnLongClickListener(onLongClickListener);

            /**
             * 显示图片
             */
            showPic(fileBean.getUrl(), imageView, attacher);
            imageView.setId(position);

            // Added at child index 0; ViewPager places pages by its own item records, not by child
            // order.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Drops the page view when the pager no longer keeps that page alive.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all live
            // pages, which is what lets later images move into place after a deletion.
            return POSITION_NONE;
        }

    }

    /******************************************************************** 以下为长按内容 **********************************************************************/

    // 长按事件的类
    protected OnLongClickListener onLongClickListener = new OnLongClickListener()
                                         {
                                             // 对应着这张图片
                                             private ImagePagerBean imageBean;

                                             @Override
                                             public boolean onLongClick(View v)
                                             {
                                                 // 长按弹出提示框
                                                 showLongClickDialog(CTX, imageBean);
                                                 // Returning false leaves the long press unconsumed.
                                                 return false;
                                             }

                                             public void setImageBean(ImagePagerBean imageBean)
                                             {
                                                 this.imageBean = imageBean;
                                             }

                                         };

    protected void showLongClickDialog(Context context, ImagePagerBean imageBeanTmp)
    {

        if (longOnClickDialog == null)
        {
            // Inflated without a parent; its size comes from the window params set below.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.pic_long_click_dialog, null);

            RelativeLayout itemOneRela = (RelativeLayout) dialogView.findViewById(R.id.itemOneRela);// 转发
            RelativeLayout itemTwoRela = (RelativeLayout) dialogView.findViewById(R.id.itemTwoRela);// 收藏
            RelativeLayout itemThreeRela = (RelativeLayout) dialogView.findViewById(R.id.itemThreeRela);// 保存到相册
            RelativeLayout itemCancelRela = (RelativeLayout) dialogView.findViewById(R.id.itemCancelRela);// 取消

            itemOneRela.setOnClickListener(longclickListener);
            itemTwoRela.setOnClickListener(longclickListener);
            itemThreeRela.setOnClickListener(longclickListener);
            itemCancelRela.setOnClickListener(longclickListener);

            // 创建dialog
            longOnClickDialog = new Dialog(CTX, R.style.dialog);
            // The dialog is shown before its window is sized and given content, so the width and
            // bottom gravity apply to the visible window.
            longOnClickDialog.show();

            Window dialogwindow = longOnClickDialog.getWindow();
            WindowManager.LayoutParams params = dialogwindow.getAttributes();
            int width = DensityUtils.getScreenWith(context);
            // Width is the screen width minus 20dp; for example, a 720px screen at density 2 gives
            // 720 - 40 = 680px.
            params.width = width - DensityUtils.dip2px(CTX, 20);
            dialogwindow.setGravity(Gravity.BOTTOM);
            // 先清除原有的view
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            // A view must have no parent before setContentView can attach it, so any parent is
            // cleared first.
            if (parent != null)
            {
                parent.removeView(dialogView);
            }
            longOnClickDialog.setContentView(dialogView, params);

        } else
        {
            // Later long presses reuse the same dialog together with its click listeners.
            longOnClickDialog.show();
        }
    }

    protected OnClickListener longclickListener = new OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View view)
                                                    {
                                                        // Each menu action runs before the sheet is
                                                        // dismissed; cancel only dismisses it.
                                                        if (view.getId() == R.id.itemOneRela)
                                                        {
                                                            // 转发
                                                            relay();
                                                            longOnClickDialog.dismiss();
                                                        } else if (view.getId() == R.id.itemTwoRela)
                                                        {
                                                            // 收藏
                                                            collect();
                                                            longOnClickDialog.dismiss();
                                                        } else if (view.getId() == R.id.itemThreeRela)
                                                        {
                                                            // 保存图片
                                                            // 保存本地
                                                            save();
                                                            longOnClickDialog.dismiss();
                                                        } else if (view.getId() == R.id.itemCancelRela)
                                                        {
                                                            longOnClickDialog.dismiss();
                                                        }
                                                    }
                                                };

    /**
     * 可转发
     */
    protected void relay()
    {
    }

    /**
     * 可收藏
     */
    protected void collect()
    {
    }

    /**
     * 保存图片到相册中
     */
    protected void save()
    {
        // The user id prefix plus a random UUID gives every save a new name, so saving one image
        // twice makes two files.
        ArrowIMConfig config = new ArrowIMConfig(CTX);
        final String filename = config.getUserId() + UUID.randomUUID().toString() + ".jpg";
        final String filepath = FilePathConfig.saveImgCache + "/" + filename;

        // Saves the image currently on screen, looked up through currentPosition.
        String picUrl = imagePagerList.get(currentPosition).getUrl();
        // An empty URL saves nothing and shows no message.
        if(!com.belritia.im.kit.utils.StringUtils.isEmpty(picUrl))
        {
            // Remote images are downloaded to filepath on a background thread, and the toast and
            // gallery insert wait for onSuccess.
            if (com.belritia.im.kit.utils.StringUtils.isStartWithHttp(picUrl))
            {
                DownThread thread = new DownThread();
                thread.setContext(CTX);
                thread.setDownUrl(imagePagerList.get(currentPosition).getUrl());
                thread.setSaveFilePath(filepath);
                thread.setDownListener(new ArrowHttpProcessListener<String>()
                {
                    @Override
                    public void onSuccess(String t)
                    {
                        super.onSuccess(t);
                        // The file exists at filepath only at this point, so the MediaStore insert
                        // has to run here rather than right after start().
                        ToastUtils.showShort(CTX, "已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！");
                        insertImage(filepath, filename);
                    }
                    @Override
                    public void onFailure(HttpException e, String msg)
                    {
                        super.onFailure(e, msg);
                        // A failed download shows a toast and skips the gallery insert.
                        ToastUtils.showShort(CTX, "保存失败");
                    }
                });
                thread.start();
            }else
            {
    
                // Local files are copied on the calling thread; when this check returns false,
                // nothing is copied and no message is shown.
                if(FileUtils.fileIsExistsAndCreate(filepath))
                {
                    FileUtils.copyFile(picUrl, filepath) ;
                    ToastUtils.showShort(CTX, "已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！");
                    insertImage(filepath, filename);
                }
            }
        }
    }

    /**
     * Adds the file at filepath to the system image library with filename as its title, once the
     * file is there; FileNotFoundException is only logged.
     */
    private void insertImage(String filepath, String filename)
    {
        try
        {
            // Adds a copy of the image to the shared gallery with filename as its title and no
            // description; the cache file stays where it is.
            MediaStore.Images.Media.insertImage(CTX.getContentResolver(), filepath, filename, null);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /******************************************************************** 以下删除此图片 **********************************************************************/
    /**
     * 删除图片的提示框
     */
    protected void deleteImageDialog()
    {

        // Built once, with a red confirm label, then reused for every later delete.
        if (deleteImagedialog == null)
        {
            deleteImagedialog = new ArrowIMCommonDialog(this, R.style.dialog, deleteImagedialogListener, false);
            deleteImagedialog.setTitleTxt(getResources().getString(R.string.deleteImage));
            deleteImagedialog.setConfirmTextColor(Color.RED);
            deleteImagedialog.setConfirmTxt(getResources().getString(R.string.clear));
        }
        deleteImagedialog.show();

    }

    protected OnClickListener deleteImagedialogListener = new OnClickListener()
                                                      {

                                                          @Override
                                                          public void onClick(View view)
                                                          {
                                                              // Cancel only closes the dialog; confirm removes the
                                                              // current entry from the list shared with the
                                                              // adapter.
                                                              int id = view.getId();
                                                              if (id == R.id.cancelTxt)
                                                              {
                                                                  deleteImagedialog.dismiss();
                                                              } else if (id == R.id.confirmTxt)
                                                              {
                                                                  deleteImagedialog.dismiss();
                                                                  // remove(int) is the index overload, so the entry at
                                                                  // currentPosition is removed, not an object equal to
                                                                  // it.
                                                                  imagePagerList.remove(currentPosition);
                                                                  // Because getItemPosition returns POSITION_NONE,
                                                                  // this rebuilds every page from the shortened list.
                                                                  mAdapter.notifyDataSetChanged();

                                                                  // Deleting the last remaining image closes the
                                                                  // viewer instead of leaving an empty pager.
                                                                  if (imagePagerList.size() == 0)
                                                                  {
                                                                      finish();
                                                                  } else
                                                                  {
                                                                      // Only deleting the final page needs clamping. With
                                                                      // 3 images at index 2, removal leaves size 2, so
                                                                      // currentPosition becomes 1 and the indicator gets 2
                                                                      // and 2. Deleting index 0 of 3 keeps 0, which now
                                                                      // points at the former second image.
                                                                      if (currentPosition >= imagePagerList.size())
                                                                      {
                                                                          currentPosition = imagePagerList.size() - 1;
                                                                      }
                                                                      setPositionTxt(currentPosition);
                                                                  }
                                                              }
                                                          }
                                                      };

    /**
     * Refreshes the indicator for a zero-based index, passing index + 1 and the adapter's current
     * count.
     */
    protected void setPositionTxt(int index)
    {
        CharSequence text = getString(R.string.viewpager_indicator, index + 1, mPager.getAdapter().getCount());
        indicator.setText(text);
    }

}
