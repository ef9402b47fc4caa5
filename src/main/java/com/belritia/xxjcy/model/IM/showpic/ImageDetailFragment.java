/*
 * Shows one chat image full screen with pinch zoom, using an ImagePagerBean passed through the
 * fragment arguments as JSON. onCreate decodes the bean, onCreateView inflates the layout and
 * attaches the zoom handler, and onActivityCreated then loads the image into that view through
 * Universal Image Loader. A single tap finishes the host activity. A long press opens a bottom
 * dialog whose save item captures the image view into a file and adds it to the system gallery.
 * onDestroyView detaches background drawables and empties the layout tree.
 */
package com.belritia.xxjcy.model.IM.showpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.support.photoview.PhotoViewAttacher;
import com.belritia.xxjcy.utils.CaptureScreenUtils;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;

/**
 * 图片预览
 *
 */
public class ImageDetailFragment extends Fragment {
    private ImagePagerBean mImageBean;
    private ImageView mImageView;
    /**
     * Wraps mImageView to add zoom and tap handling, and is refreshed once a bitmap has loaded.
     */
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    private Context CTX;
    /**
     * Built on the first long press and reused for later ones.
     */
    private Dialog longOnClickDialog;
    /**
     * Root of the inflated layout, kept so onDestroyView can find the content container.
     */
    private ViewGroup view;

    /**
     * The whole bean, not just its address, is stored as a JSON string under the key url, which
     * onCreate reads back. Arguments survive fragment recreation.
     */
    public static ImageDetailFragment newInstance(ImagePagerBean bean) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle bundler = new Bundle();
        bundler.putString("url", new Gson().toJson(bean));

        f.setArguments(bundler);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments or the string are missing, a fresh ImagePagerBean is used instead of
        // null, so later calls on mImageBean need no null check.
        String bean = getArguments() != null ? getArguments().getString("url") : null;
        this.mImageBean = bean != null ? new Gson().fromJson(bean, ImagePagerBean.class) : new ImagePagerBean();
        // Each fragment keeps its own host activity here. The long-press dialog and save use it.
        CTX = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) view.findViewById(R.id.image);
        // Taps and long presses are routed through the attacher rather than set on the view
        // directly.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoTapListener());
        mAttacher.setOnLongClickListener(onLongClickListener);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        return view;
    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showLongClickDialog(CTX);
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The address stays null when the bean has none, and that null is passed to displayImage.
        String mImageUrl = null;
        if (!StringUtils.isEmpty(mImageBean.getUrl())) {//加载
            if (!StringConfig.isStartWithHttp(mImageBean.getUrl())) {
                mImageUrl = "file://" + mImageBean.getUrl();
            } else {
                mImageUrl = mImageBean.getUrl();
            }
        }
        // Results are cached in memory and on disk, and EXIF orientation is applied. RGB_565 uses
        // 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory. The image fades
        // in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Each loader failure type maps to a short Chinese message shown in a toast.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Refreshes the attacher so its zoom state fits the newly set bitmap.
                mAttacher.update();
            }
        });
    }

    /**
     * 单击退出
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View arg0, float arg1, float arg2) {
            // A single tap closes the whole viewer activity, not just this page.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleanup starts at the fragmentContent container inside the saved root view.
        unbindDrawables(view.findViewById(R.id.fragmentContent));
    }

    /**
     * Walks the tree depth first. It clears each background's callback so the drawable stops
     * referring to its view, then recurses into the children and removes them.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 长按弹出图片操作对话框
     *
     * @param context
     */
    private void showLongClickDialog(Context context) {
        // The dialog is built once per fragment; later long presses only show it again.
        if (longOnClickDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.pic_long_click_dialog, null);
            RelativeLayout itemOneRela = (RelativeLayout) dialogView.findViewById(R.id.itemOneRela);
            RelativeLayout itemTwoRela = (RelativeLayout) dialogView.findViewById(R.id.itemTwoRela);
            RelativeLayout itemThreeRela = (RelativeLayout) dialogView.findViewById(R.id.itemThreeRela);
            RelativeLayout itemCancelRela = (RelativeLayout) dialogView.findViewById(R.id.itemCancelRela);
            itemOneRela.setOnClickListener(longclickListener);
            itemTwoRela.setOnClickListener(longclickListener);
            itemThreeRela.setOnClickListener(longclickListener);// 保存图片
            itemCancelRela.setOnClickListener(longclickListener);// 取消
            longOnClickDialog = new AlertDialog.Builder(context).create();//创建AlertDialog对象
            // The dialog is shown before its window is changed and its content set, so
            // setContentView replaces the layout AlertDialog installs on its first show.
            longOnClickDialog.show();//显示对话框
            Window dialogwindow = longOnClickDialog.getWindow();
            WindowManager.LayoutParams params = dialogwindow.getAttributes();
            int width = DensityUtils.getScreenWith(context);
            // The dialog spans the full screen width and is anchored to the bottom edge.
            params.width = width;
            dialogwindow.setGravity(Gravity.BOTTOM);
            // A view can have only one parent, so dialogView is detached from any current parent
            // before it becomes the dialog content.
            ViewGroup group = (ViewGroup) dialogView.getParent();
            if (group != null) {
                group.removeView(dialogView);
            }
            longOnClickDialog.setContentView(dialogView, params);
        } else {
            longOnClickDialog.show();
        }
    }

    private View.OnClickListener longclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The first two items and the cancel item close the dialog; the third item saves
            // before closing.
            if (view.getId() == R.id.itemOneRela) {
                longOnClickDialog.dismiss();
            } else if (view.getId() == R.id.itemTwoRela) {
                longOnClickDialog.dismiss();
            } else if (view.getId() == R.id.itemThreeRela) {
                save();
                longOnClickDialog.dismiss();
            } else if (view.getId() == R.id.itemCancelRela) {
                longOnClickDialog.dismiss();
            }
        }
    };

    private void save() {
        // The file is named after the current user id, so each save by one user uses the same path
        // under saveImgCache.
        String filename = new ArrowIMConfig(CTX).getUserId() + ".jpg";
        String filepath = FilePathConfig.saveImgCache + "/" + filename;
        // Writes what mImageView currently shows to filepath; the cast needs CTX to be an
        // Activity.
        CaptureScreenUtils.capture((Activity) CTX, mImageView, filepath);
        try {
            // Registers the saved file in the system gallery. If the file is not found, the error
            // is printed and the success toast is skipped.
            MediaStore.Images.Media.insertImage(CTX.getContentResolver(), filepath, filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ToastUtils.showShort(CTX, "已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！");
    }
}
