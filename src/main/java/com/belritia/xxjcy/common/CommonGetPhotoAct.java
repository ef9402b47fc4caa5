/*
 * Abstract activity base that gets photos through a CameraDialog and places them in a thumbnail
 * view, in a list of paths, or both. initView builds the dialog with this activity as its
 * callback, and onActivityResult forwards only results with the recognized codes to that dialog.
 * The camera, album and crop callbacks receive a file path. Camera images are saved on a
 * ProcessImageThread, which then posts to the handler, and the handler dismisses the progress
 * dialog and updates the views. When the tag on getPhotoImg reads "1", the image goes to
 * thumbImageView. Otherwise only photoList changes and, when the activity is a CheckMessageAct,
 * its check fragment is told to reload photos.
 */
package com.belritia.xxjcy.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.settings.photo.CameraDialog;
import com.belritia.xxjcy.model.settings.photo.CameraDialogBean;
import com.belritia.xxjcy.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonGetPhotoAct extends BaseActivity implements CameraDialog.ICameraDialogCallBack {

    /**
     * Must be set through setThumbImageView before any path tagged "1" runs, because it is
     * dereferenced without a check.
     */
    private ImageViewWithUrl thumbImageView;  //需要更换的图片控件
    /**
     * 保存图片的路径
     */
    private static final String IMAGE_SAVE_PATH = FilePathConfig.saveImgCache;
    /**
     * onCallCrop acts only when its tag equals this value.
     */
    public static final int THUMB_IMAGE_CODE = 17;
    public static final int CHECK_IMAGE_CODE = 21;

    /**
     * Its tag picks where the image goes: "1" means the thumbnail, anything else or a null view
     * means the list only.
     */
    private ImageView getPhotoImg; //作用于换图片
    protected CameraDialog cameraDialog;
    protected List<String> photoList;
    protected List<String> fileList;
    protected List<ImageViewWithUrl> imageViewWithUrlList;

    public void setThumbImageView(ImageViewWithUrl thumbImageView) {
        this.thumbImageView = thumbImageView;
    }

    public void setGetPhotoImg(ImageView getPhotoImg) {
        this.getPhotoImg = getPhotoImg;
    }

    /**
     * Pairs an ImageView with a local source path and a URL. It is an inner class, so creating one
     * needs an instance of this activity.
     */
    public class ImageViewWithUrl {
        private String imageSource;
        private String imageUrl;
        private ImageView imageView;

        public ImageViewWithUrl() {
        }

        public String getImageSource() {
            return imageSource;
        }

        public void setImageSource(String imageSource) {
            this.imageSource = imageSource;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //点击弹出相机及相册界面
        cameraDialog = new CameraDialog(CTX, R.style.dialog, this);
        // The dialog is given headCache as its file parent directory.
        cameraDialog.setFileParentPath(FilePathConfig.headCache);
        photoList = new ArrayList<>();
        fileList = new ArrayList<>();
        imageViewWithUrlList = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that match none of these codes are left to super only.
        if ((requestCode == 7001
                || requestCode == 3001 || resultCode == 10478963)) {
            CameraDialogBean cameraDialogBean = new CameraDialogBean(requestCode, resultCode, data);
            cameraDialog.setActivityForResult(cameraDialogBean);
        }
    }

    @Override
    public void onCallCamera(String fileAbs, int tag) { //相机返回fileAbs 绝对路径

        // Shown here and dismissed in the handler once the background save finishes.
        showProgressDialog(null, "正在处理中");
        Bitmap bmp = ImageUtils.degreeBitmap(fileAbs);
        // The path is recorded only once, so picking the same file twice leaves one entry.
        if (!photoList.contains(fileAbs)) {
            photoList.add(fileAbs);
        }
        ProcessImageThread processImageThread = new ProcessImageThread();
        processImageThread.setBitmap(bmp);
        processImageThread.setFileAbs(fileAbs);
        processImageThread.start();
        System.out.println(fileAbs);

    }

    @Override
    public void onCallAlbum(String fileAbs, int tag) {
        Bitmap bmp = ImageUtils.decodeFile(fileAbs);
        String isClick;
        if (getPhotoImg != null) {
            // The tag must be non-null whenever getPhotoImg is set, or toString throws.
            isClick = getPhotoImg.getTag().toString();
        } else {
            isClick = "";
        }

        // In both branches the fragment is notified only when the path is new to photoList.
        if ("1".equals(isClick)) {
            thumbImageView.getImageView().setBackgroundResource(0);
            thumbImageView.getImageView().setImageBitmap(bmp);
            thumbImageView.setImageSource(fileAbs);
            if (!photoList.contains(fileAbs)) {
                photoList.add(fileAbs);
                if (CTX instanceof CheckMessageAct) {
                    ((CheckMessageAct) CTX).getCheckExecuteFrag().updatePhoto();
                }
            }
        } else {
            if (!photoList.contains(fileAbs)) {
                photoList.add(fileAbs);
                if (CTX instanceof CheckMessageAct) {
                    ((CheckMessageAct) CTX).getCheckExecuteFrag().updatePhoto();
                }
            }
        }
        System.out.println(fileAbs);
    }

    @Override
    public void onCallCrop(String fileAbs, int tag) {

        // Other tags are ignored here.
        if (tag == THUMB_IMAGE_CODE) {
            Bitmap bitmap = ImageUtils.decodeFile(fileAbs);
            thumbImageView.getImageView().setBackgroundResource(0);
            thumbImageView.getImageView().setImageBitmap(bitmap);
            thumbImageView.setImageSource(fileAbs);
            if (!photoList.contains(fileAbs)) {
                photoList.add(fileAbs);
                if (CTX instanceof CheckMessageAct) {
                    ((CheckMessageAct) CTX).getCheckExecuteFrag().updatePhoto();
                }
            }
        }

    }

    private class ProcessImageThread extends Thread {
        private String fileAbs;
        private Bitmap bitmap;

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setFileAbs(String fileAbs) {
            this.fileAbs = fileAbs;
        }

        @Override
        public void run() {
            super.run();
            // The bitmap is written back to the same path it was read from.
            ImageUtils.savePhotoToSDCard(bitmap, fileAbs);

            String isClick = "";
            if (getPhotoImg != null)
                isClick = getPhotoImg.getTag().toString();
            Message message = handler.obtainMessage();
            if ("1".equals(isClick)) {
                // The message payload's type carries the route: a Bitmap means the thumbnail, a
                // String means the list case, and the handler branches on it.
                message.obj = bitmap;
                // The source is recorded on the worker thread before the message is sent.
                thumbImageView.setImageSource(fileAbs);
            } else {
                message.obj = fileAbs;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * A Handler built without a Looper uses the creating thread's Looper, and this field is set
     * while the activity is constructed on the main thread, so handleMessage can touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            Object object = msg.obj;
            String isClick = "";
            if (getPhotoImg != null)
                isClick = getPhotoImg.getTag().toString();
            if (object instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) object;
                if (isClick.equals("1")) {
                    thumbImageView.getImageView().setBackgroundResource(0);
                    thumbImageView.getImageView().setImageBitmap(bitmap);
                } else {
                    if (CTX instanceof CheckMessageAct) {
                        ((CheckMessageAct) CTX).getCheckExecuteFrag().updatePhoto();
                    }

                }
            } else if (object instanceof String) {
                if (!isClick.equals("1")) {
                    String path = (String) object;
                    if (CTX instanceof CheckMessageAct) {
                        ((CheckMessageAct) CTX).getCheckExecuteFrag().updatePhoto();
                    }

                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }

    });
}
