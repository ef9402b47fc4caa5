/*
 * Shows a picture, named by a path in the launching intent, inside a 200 dp square crop box where
 * the user can move and zoom it. On save it crops the image, writes the result to the requested
 * file and returns that path with result code 10478963. The crop runs on a worker thread, while a
 * Handler on the main thread shows and hides a progress dialog around it. Cancel or back finishes
 * without a result.
 */
package com.belritia.xxjcy.model.settings.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.support.clipview.ClipImageView;
import com.belritia.xxjcy.support.clipview.ClipView;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.ImageUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class ImageClipAct extends BaseActivity {

    @ViewInject(R.id.clipImageView)
    private ClipImageView clipImageView;

    @ViewInject(R.id.clipView)
    private ClipView clipView;

    @ViewInject(R.id.save)
    private Button save;

    @ViewInject(R.id.cancel)
    private Button cancel;

    /**
     * Target path from the "cropFileAbs" extra; it is written by executeCropAndSave and echoed
     * back in the result intent.
     */
    private String cropFileAbs=null;

    /**
     * Decoded source image, kept in a field so onDestroy can recycle it.
     */
    private Bitmap bitmap;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    finish();
                    break;
                case R.id.save:
                    // SHOW is queued before the worker starts, so the progress dialog is requested
                    // before any DISMISS can follow.
                    Message msg = handler.obtainMessage();
                    msg.what = SHOW;
                    handler.sendMessage(msg);
                    execute();
                    break;
            }
        }
    };

    private final int SHOW = 100;
    private final int DISMISS = 300;

    /**
     * Created during activity construction on the main thread, so its callback runs there even for
     * messages sent from the worker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    showProgressDialog("", "正在处理，请稍后");
                    break;
                case DISMISS:
                    dismissProgressDialog();
                    break;
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    protected int getContentViewID() {
        return R.layout.custom_clip_image_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
        topBar.setcancleArrow(true);
        topBar.setActTitle("移动和缩放");
    }

    private void init() {
        // Both sides come from 200 dp, giving a square box whose pixel size depends on screen
        // density.
        clipView.setClipBoxWidth(DensityUtils.dip2px(ImageClipAct.this, 200));
        clipView.setClipBoxHeight(DensityUtils.dip2px(ImageClipAct.this, 200));

        Intent it = getIntent();
        String path = it.getStringExtra("sourceFileAbs");
        cropFileAbs=it.getStringExtra("cropFileAbs");
        int cropType=it.getIntExtra("cropType",0);

        Log.e("may", "path=" + path);
        try {
            // A missing or different cropType (default 0) falls back to ImageUtils.decodeFile.
            if(cropType==987){
                bitmap = ImageUtils.degreeBitmap(path);
            }else {
                bitmap = ImageUtils.decodeFile(path);
            }
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            ToastUtil.showLong(CTX, "图片过大!");
            finish();
            return;
        }
        // A null bitmap leaves the image view unset, but the buttons are still wired below.
        if (bitmap != null) {
            clipImageView.setImageBitmap(bitmap);
        }
        initlistener();
    }

    private void initlistener() {
        save.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void execute() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                executeCropAndSave();
                Message msg = handler.obtainMessage();
                msg.what = DISMISS;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    private void executeCropAndSave() {
        // This local shadows the field, so onDestroy recycles only the source image, not this
        // cropped copy.
        Bitmap bitmap = clipImageView.clip();
        ImageUtils.savePhotoToSDCard(bitmap,cropFileAbs);
        Intent it=new Intent();
        it.putExtra("cropFileAbs",cropFileAbs);
        // CameraDialog.setActivityForResult recognises a crop only by this custom result code, and
        // it is set before finish so it is delivered.
        setResult(10478963,it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes without setResult, so the caller sees RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
