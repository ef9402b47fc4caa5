/*
 * Shows a single image from an ImagePagerBean with zoom provided by PhotoViewAttacher. newInstance
 * stores the bean as JSON in the arguments. onCreate parses it back, or uses an empty bean, and
 * keeps the activity in CTX. onCreateView wires a tap that finishes the activity and a long press
 * that opens a bottom dialog. onActivityCreated then resolves the URL and loads it with a progress
 * bar. The dialog is built once and reused; its items call relay, collect or save and then dismiss
 * it, and save captures the ImageView to a file and adds that file to the system image store.
 */
package com.belritia.im.kit.module.common.showpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.utils.CaptureScreenUtils;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.photoview.PhotoViewAttacher;
import com.google.gson.Gson;

import java.io.FileNotFoundException;

public class ImageDetailFrag extends Fragment {
    private PhotoViewAttacher mAttacher;
    private ImageView mImageView;
    private ImagePagerBean mImageBean;
    private ProgressBar progressBar;
    /**
     * Set in onCreate to this fragment's activity.
     */
    private Context CTX;
    /**
     * Built on the first long press and kept, so later long presses just show it again.
     */
    private Dialog longOnClickDialog;

    public static ImageDetailFrag newInstance(ImagePagerBean bean) {
        final ImageDetailFrag f = new ImageDetailFrag();
        Bundle bundler = new Bundle();
        // The whole bean is stored as a Gson JSON string under the key "url", and onCreate parses
        // it back.
        bundler.putString("url", new Gson().toJson(bean));
        f.setArguments(bundler);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String bean = getArguments() != null ? getArguments().getString("url") : null;
        // Missing arguments give an empty bean, whose empty URL reaches the loader as null in
        // onActivityCreated.
        mImageBean = bean != null ? new Gson().fromJson(bean, ImagePagerBean.class) : new ImagePagerBean();
        CTX = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        // The attacher wraps the ImageView, so taps and long presses arrive through its listeners
        // rather than through the view.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });
        mAttacher.setOnLongClickListener(onLongClickListener);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String mImageUrl = null;
        if (!StringUtils.isEmpty(mImageBean.getUrl())) {
            if (!StringUtils.isStartWithHttp(mImageBean.getUrl())) {
                mImageUrl = "file://" + mImageBean.getUrl();
            } else {
                mImageUrl = mImageBean.getUrl();
            }
        }
        ImageLoaderUtils.setImageViewForProgress(CTX, mImageView, mImageUrl, R.color.black, progressBar);
    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showSendFailedDialog(CTX);
            // Returning false reports the long click as not consumed.
            return false;
        }
    };

    private void showSendFailedDialog(Context context) {
        if (longOnClickDialog == null) {
            // With a non-null root, inflate attaches the layout to the new LinearLayout and
            // returns that LinearLayout, so the lookups below search inside it.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.pic_long_click_dialog, new LinearLayout(context));
            RelativeLayout itemOneRela = (RelativeLayout) dialogView.findViewById(R.id.itemOneRela);
            RelativeLayout itemTwoRela = (RelativeLayout) dialogView.findViewById(R.id.itemTwoRela);
            RelativeLayout itemThreeRela = (RelativeLayout) dialogView.findViewById(R.id.itemThreeRela);
            RelativeLayout itemCancelRela = (RelativeLayout) dialogView.findViewById(R.id.itemCancelRela);
            itemOneRela.setOnClickListener(longclickListener);
            itemTwoRela.setOnClickListener(longclickListener);
            itemThreeRela.setOnClickListener(longclickListener);
            itemCancelRela.setOnClickListener(longclickListener);
            longOnClickDialog = new AlertDialog.Builder(context).create();
            // The dialog is shown before its window is styled and given content; setting the width
            // to the screen width and the gravity to BOTTOM makes it a full-width bottom panel.
            longOnClickDialog.show();
            Window dialogwindow = longOnClickDialog.getWindow();
            WindowManager.LayoutParams params = dialogwindow.getAttributes();
            int width = DensityUtils.getScreenWith(context);
            params.width = width;
            dialogwindow.setGravity(Gravity.BOTTOM);
            // A view can have only one parent, so it is detached from any parent before it becomes
            // the dialog's content.
            ViewGroup group = (ViewGroup) dialogView.getParent();
            if (null != group) {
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
            // Each action item runs its action and then dismisses the dialog; cancel only
            // dismisses it.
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

    public void relay() {

    }

    private void collect() {

    }

    private void save() {
        ArrowIMConfig config = new ArrowIMConfig(CTX);
        // The file name depends only on the user id, so every save writes to the same path and
        // replaces the previous image.
        String filename = config.getUserId() + ".jpg";
        String filepath = FilePathConfig.saveImgCache + "/" + filename;

        // The cast relies on CTX being the hosting activity set in onCreate; the ImageView's
        // content is written to filepath.
        CaptureScreenUtils.capture((Activity) CTX, mImageView, filepath);

        try {
            // Copies the saved file into the system image store; if the file is not found, the
            // method returns without the success toast.
            MediaStore.Images.Media.insertImage(CTX.getContentResolver(),
                    filepath, filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // The success toast names the cache folder, not the media store entry.
        ToastUtils.showShort(CTX,"已保存图片到"+FilePathConfig.saveImgCache+"文件夹下！");
    }

}
