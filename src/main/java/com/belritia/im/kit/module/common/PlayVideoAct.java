/*
 * Plays a local video file, whose path arrives in the "videoUrl" intent extra, in a VideoView with
 * a MediaController, and hides the top bar automatically. initView binds the views through init,
 * sets up the top bar, and installs the completion and touch listeners. It then checks that the
 * file exists before starting playback and scheduling the first delayed HIDE_TOPBAR message. The
 * handler, the touch listener and the completion listener share isShowTopBar to track whether the
 * bar is showing. Tapping the right-hand top-bar text closes the activity.
 */
package com.belritia.im.kit.module.common;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseActivity;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;

public class PlayVideoAct extends ArrowIMBaseActivity {
    private LinearLayout allLinear;
    private VideoView videoView;
    private MediaController mController;
    private boolean isShowTopBar;
    /**
     * Message code for the delayed hide; each sendMsg makes the bar disappear sDefaultTimeout
     * (3000 ms) later.
     */
    private static final int HIDE_TOPBAR = 777;
    private static final int sDefaultTimeout = 3000;

    @Override
    protected int getContentViewID() {

        return R.layout.video_dialog;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before the listeners below are attached, because videoView is null until init
        // binds it.
        init();
        topBar.setcancleArrow(true);
        topBar.setRightText(getString(R.string.close));
        topBar.setActTitle(getString(R.string.video_chat_input_view));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                topBar.setVisibility(View.INVISIBLE);
                isShowTopBar = false;

            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (!isShowTopBar) {
                    topBar.setVisibility(View.VISIBLE);
                    isShowTopBar = true;
                    mhandler.removeMessages(HIDE_TOPBAR);
                    sendMsg();
                } else {
                    topBar.setVisibility(View.INVISIBLE);
                    isShowTopBar = false;
                }
                return false;
            }

        });
        // Created before startVideo, which attaches it to the VideoView.
        mController = new MediaController(this);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // An empty path and a missing file both show the same toast; only an existing file starts
        // playback and the first hide timer.
        if (!StringUtils.isEmpty(videoUrl)) {
          File file= new File(videoUrl);
            if(file.exists()) {
                startVideo(videoUrl);
                sendMsg();
            }else {
                ToastUtils.showShort(CTX, "文件不存在！");
            }
        }else {
            ToastUtils.showShort(CTX, "文件不存在！");
        }
    }

    /**
     * 初始化相关对象
     *
     */
    private void init() {
        allLinear = (LinearLayout) findViewById(R.id.allLinear);
        videoView = (VideoView) findViewById(R.id.vv_video);
    }

    /**
     * 发送topBar消息
     */
    private void sendMsg() {
        Message message = Message.obtain();
        message.what = HIDE_TOPBAR;
        mhandler.sendMessageDelayed(message, sDefaultTimeout);
    }

    // 开始播放视频
    private void startVideo(String videoUrl) {
        // Repeats the path checks from initView, so it also guards a call made from elsewhere.
        if (!StringUtils.isEmpty(videoUrl)) {
            File file = new File(videoUrl);
            if (file.exists()) {
                videoView.setVideoPath(file.getAbsolutePath());
                videoView.setMediaController(mController);
                mController.setMediaPlayer(videoView);
                videoView.start();
            } else {
                ToastUtils.showShort(CTX, R.string.unknow_video_url);
            }
        }
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * activity. Messages other than HIDE_TOPBAR and 22 are ignored.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HIDE_TOPBAR) {
                topBar.setVisibility(View.INVISIBLE);
                isShowTopBar = false;
            } else if (msg.what == 22) {
                ToastUtils.showShort(CTX, "4844346345");
            }
            return false;
        }

    });

    @Override
    public void onRightClick(View v) {
        finish();
    }

}
