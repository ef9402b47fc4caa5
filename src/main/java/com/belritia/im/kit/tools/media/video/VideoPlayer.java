/*
 * Activity that plays one video file passed in the launching Intent under the key videoList,
 * supplying the hooks its parent calls. The parent's onCreate calls initIntentData and then
 * initView, which binds the surface, four buttons and three text views and shows the path,
 * duration and size. After that, the parent asks for the surface and the listeners. A playback
 * error, or the end of the video, releases the player and closes the activity.
 */
package com.belritia.im.kit.tools.media.video;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.HardWareUtils;
import com.belritia.im.kit.utils.StringUtils;

/**
 * 视频文件播放
 */
public class VideoPlayer extends VideoPlayerParent {
	private EditText filenamEditText;
	private TextView time_Tv;
	private SurfaceView surfaceView;
	private TextView fileLength_Tv;

	@Override
	protected int getLayoutResID() {
		return R.layout.chat_video_player;
	}

	@Override
	protected void initView() {
		init();
		filenamEditText.setText(mediaVideoBean.getFileAbsPath());
		time_Tv.setText(mediaVideoBean.getFileTime());
		fileLength_Tv.setText(mediaVideoBean.getFileLength());
	}

	@Override
	protected boolean initIntentData() {
		// Returning false makes the parent skip view, surface and player setup, leaving only the
		// inflated layout.
		mediaVideoBean = (MediaVideoBean) getIntent().getSerializableExtra(
				"videoList");
		if (mediaVideoBean != null)
			return true;
		else
			return false;
	}

	private void init() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

		/* 设置按钮监听 */
		ButtonOnClikListiner listener = new ButtonOnClikListiner();
		Button start = (Button) findViewById(R.id.play);
		Button pause = (Button) findViewById(R.id.pause);
		Button stop = (Button) findViewById(R.id.stop);
		Button replay = (Button) findViewById(R.id.reset);
		start.setOnClickListener(listener);
		pause.setOnClickListener(listener);
		stop.setOnClickListener(listener);
		replay.setOnClickListener(listener);

		filenamEditText = (EditText) findViewById(R.id.filename);

		time_Tv = (TextView) findViewById(R.id.fileTime);
		fileLength_Tv = (TextView) findViewById(R.id.fileLength);
	}

	private class ButtonOnClikListiner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// This is checked on each click; without a usable card, every button only shows a
			// toast.
			if (!HardWareUtils.IsCanUseSdCard()) {// 判断sdcard存在
				Toast.makeText(VideoPlayer.this, "sd卡不存在", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!StringUtils
						.isEmpty(mediaVideoBean.getFileAbsPath())) {
					// Ids are compared in an if chain, and a click from any other view does
					// nothing.
					int id = v.getId();
					if (id == R.id.play) {
						startPlay();
					} else if (id == R.id.pause) {
						pausePlay();
					} else if (id == R.id.reset) {
						resetPlay();
					} else if (id == R.id.stop) {
						stopPlay();
					}
				}
			}
		}

	}

	@Override
	protected SurfaceView getSurfaceView() {
		return surfaceView != null ? surfaceView : null;
	}

	/**
	 * Converts the shown duration to total seconds; for example, "2:05" gives 2*60+5 = "125".
	 * Empty text, a missing colon or non-digits yield null.
	 */
	private String getFileTime() {
		try {
			String fileTime = String.valueOf(time_Tv.getText());
			if (!StringUtils.isEmpty(fileTime)) {
				String[] temp = fileTime.split(":");
				int m = Integer.parseInt(temp[0]);// 得到播放时长的“分钟”
				int s = Integer.parseInt(temp[1]);// 得到播放时长的“秒钟”
				return String.valueOf(m * 60 + s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 当视频播放完毕时调用
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		// Release runs before finish; the later onDestroy call to releaseMediaPlayer then finds
		// the player already null and skips it.
		public void onCompletion(MediaPlayer arg0) {
			releaseMediaPlayer();
			finish();
		}
	};
	// 当播放发生错误时调用
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			releaseMediaPlayer();
			finish();
			// The parent's reportSourceError also calls this directly when setting the source
			// fails, so a bad path closes the activity too.
			return false;
		}
	};

	@Override
	protected MediaVideoBean getMediaVideoBean() {
		// Builds a new bean with the same path, the duration as total seconds from getFileTime,
		// and the size text computed from the file.
		MediaVideoBean mediaVideoBeanT = new MediaVideoBean();
		mediaVideoBeanT.setFileAbsPath(mediaVideoBean.getFileAbsPath());
		mediaVideoBeanT.setFileTime(getFileTime());
		mediaVideoBeanT.setFileLength(StringUtils
				.getFileLength(mediaVideoBean.getFileAbsPath()));
		return mediaVideoBeanT;
	}

	@Override
	protected MediaPlayer.OnCompletionListener getOnCompletionListener() {
		return onCompletionListener;
	}

	@Override
	protected MediaPlayer.OnErrorListener getOnErrorListener() {
		return onErrorListener;
	}

	/**
	 * 销毁进行回收
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The surface reference is dropped after the player is released.
		releaseMediaPlayer();
		surfaceView = null;
	}

	/**
	 * 释放多媒体资源
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
