/*
 * Plays a local video file whose path comes from the "videoUrl" intent extra, and shows or hides
 * the top bar over it. initView sets up the top bar, adds completion and touch listeners, attaches
 * a MediaController, starts playback and schedules the first auto-hide. sendMsg posts a delayed
 * HIDE_TOPBAR message, and mhandler hides the bar when that message arrives. The touch listener,
 * the handler and the completion listener all share isShowTopBar to decide whether the next touch
 * shows or hides the bar.
 */
package com.belritia.xxjcy.model.IM.common.act;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtils;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

public class ChatVideoAct extends BaseActivity {
	
	@ViewInject(R.id.vv_video)
	private VideoView videoView;
	@ViewInject(R.id.allLinear)
	private LinearLayout allLinear;
	private MediaController mController;
	/**
	 * Starts false; a touch sets it true, and both the HIDE_TOPBAR message and playback completion
	 * set it back to false.
	 */
	private boolean isShowTopBar;
	private static final int HIDE_TOPBAR = 777;
	/**
	 * Delay in milliseconds before the bar is hidden, so 3000 means 3 seconds after the latest
	 * show.
	 */
	private static final int sDefaultTimeout = 3000;
	
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x16:
				ToastUtils.showShort(CTX, "4844346345");
				break;
			case HIDE_TOPBAR:
				topBar.setVisibility(View.INVISIBLE);
				isShowTopBar = false;
				break;
			default:
				break;
			}
		};
	};
	
	@SuppressLint("NewApi")
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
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
		
		//控制topBar 的显示和隐藏
		videoView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(!isShowTopBar){
					topBar.setVisibility(View.VISIBLE);
					isShowTopBar = true;
					// Drops any pending hide so that only one timer runs: a touch 2 s after an
					// earlier show now hides the bar 3 s after this touch, not 1 s later.
					mhandler.removeMessages(HIDE_TOPBAR);
					sendMsg();
				}else{
					topBar.setVisibility(View.INVISIBLE);
					isShowTopBar = false;
				}
				// Not consuming the event lets the VideoView's own touch handling still run.
				return false;
			}
		});
		
		mController = new MediaController(this);
		String url = this.getIntent().getStringExtra("videoUrl");
		startVideo(url);
		// Schedules a hide 3 s after the screen opens, even without a touch.
		sendMsg();
	}


	private void sendMsg(){
		Message message = Message.obtain();
		message.what = HIDE_TOPBAR;
		mhandler.sendMessageDelayed(message, sDefaultTimeout);
	}
	
	private void startVideo(String videoUrl){
		// A null or empty path does nothing, with no toast; only a non-empty path naming a missing
		// file shows the message.
		if(!StringUtils.isEmpty(videoUrl)){
			File file = new File(videoUrl);
			if(file.exists()){
				videoView.setVideoPath(file.getAbsolutePath());
				videoView.setMediaController(mController);
				//控制mediacontroller和videoview相互关联
				mController.setMediaPlayer(videoView);
				videoView.start();
			}else{
				ToastUtils.showShort(CTX, R.string.unknow_video_url);
			}
		}
	}

	@Override
	protected int getContentViewID() {
		return R.layout.video_act;
	}
	
	@Override
	public void onRightClick(View v) {
		finish();
	}
}
