/*
 * Plays one recorded video on a SurfaceView by filling in the hooks that VideoPlayerParent calls
 * during onCreate. initIntentData reads the MediaVideoBean from the "videoList" extra, and
 * initView binds the buttons and shows the bean's path, time and size text. getSurfaceView then
 * hands the view to the parent, which starts playback once the surface exists. A button press
 * reaches the parent's play, pause, stop or replay method only if the SD card check passes and the
 * path is non-empty. When playback ends or the player reports an error, the player is released and
 * the screen closes.
 */
package com.belritia.xxjcy.support.media.video;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.HardWareUtils;
import com.belritia.xxjcy.utils.StringUtils;

/**
 * 查看录制的视频
 * 
 */
public class VideoPlayer extends VideoPlayerParent {

	private SurfaceView surfaceView;
	private EditText filenamEditText;
	private TextView time_Tv;
	private TextView fileLength_Tv;

	/**
	 * On completion the player is released before finishing, so no native player outlives the
	 * screen.
	 */
	private OnCompletionListener onCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			releaseMediaPlayer();
			VideoPlayer.this.finish();
		}
	};

	/**
	 * The parent's reportSourceError also calls this directly when the data source cannot be set,
	 * so a bad path closes the screen as well.
	 */
	private OnErrorListener onErrorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			releaseMediaPlayer();
			VideoPlayer.this.finish();
			return false;
		}
	};

	@Override
	protected int getLayoutResID() {
		return R.layout.chat_video_player;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		// init must run first because the view fields it assigns are used just below; the parent
		// calls initView only after initIntentData returned true, so mediaVideoBean is non-null
		// here.
		init();
		filenamEditText.setText(mediaVideoBean.getFileAbsPath());
		// This time text is later parsed back by getFileTime as minutes:seconds.
		time_Tv.setText(mediaVideoBean.getFileTime());
		fileLength_Tv.setText(mediaVideoBean.getFileLength());
	}

	@Override
	protected boolean initIntentData() {
		// If the extra is missing this returns false, and the parent's onCreate then stops before
		// views and the player are set up.
		mediaVideoBean = (MediaVideoBean) getIntent().getSerializableExtra(
				"videoList");
		return mediaVideoBean == null ? false : true;
	}

	private void init() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

		// A single listener serves all four buttons and dispatches on the view id.
		ButtonOnClikListiner buttonOnClikListiner = new ButtonOnClikListiner();
		Button playBtn = (Button) findViewById(R.id.play);
		playBtn.setOnClickListener(buttonOnClikListiner);
		Button pauseBtn = (Button) findViewById(R.id.pause);
		pauseBtn.setOnClickListener(buttonOnClikListiner);
		Button stopBtn = (Button) findViewById(R.id.stop);
		stopBtn.setOnClickListener(buttonOnClikListiner);
		Button replayBtn = (Button) findViewById(R.id.reset);
		replayBtn.setOnClickListener(buttonOnClikListiner);

		filenamEditText = (EditText) findViewById(R.id.filename);
		time_Tv = (TextView) findViewById(R.id.fileTime);
		fileLength_Tv = (TextView) findViewById(R.id.fileLength);
	}

	@Override
	protected SurfaceView getSurfaceView() {
		if (surfaceView != null) {
			return surfaceView;
		} else
			return null;
	}

	// 获取播放视频的时长（秒）
	private String getFileTime() {
		try {
			// Example: "01:25" splits into 1 and 25, giving 1*60+25 = 85, returned as "85". Empty
			// text returns null, and text without a colon or with non-numeric parts throws inside
			// the try and also returns null.
			String formatTime = String.valueOf(time_Tv.getText());
			if (!StringUtils.isEmpty(formatTime)) {
				String[] temp = formatTime.split(":");
				int min = Integer.parseInt(temp[0]);
				int s = Integer.parseInt(temp[1]);
				int totalS = min * 60 + s;
				return String.valueOf(totalS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected MediaVideoBean getMediaVideoBean() {
		// Builds a new bean rather than returning the received one: the path is copied, the time
		// is converted to whole seconds and the size is recomputed from the file.
		MediaVideoBean bean = new MediaVideoBean();
		bean.setFileAbsPath(mediaVideoBean.getFileAbsPath());
		bean.setFileTime(getFileTime());
		bean.setFileLength(StringUtils.getFileLength(mediaVideoBean
				.getFileAbsPath()));

		return bean;
	}

	@Override
	protected OnCompletionListener getOnCompletionListener() {
		return onCompletionListener;
	}

	@Override
	protected OnErrorListener getOnErrorListener() {
		return onErrorListener;
	}

	/**
	 * 播放按钮的点击监听器，负责按钮功能判断
	 * 
	 */
	private class ButtonOnClikListiner implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Each press first checks that the SD card is usable and shows a toast if it is not; a
			// press with no path is then ignored.
			if (!HardWareUtils.IsCanUseSdCard()) {
				Toast.makeText(VideoPlayer.this, "sd卡不存在", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				if (StringUtils.isEmpty(mediaVideoBean.getFileAbsPath()))
					return;
				switch (v.getId()) {
				case R.id.play:
					startPlay();
					break;
				case R.id.pause:
					pausePlay();
					break;
				case R.id.stop:
					stopPlay();
					break;
				case R.id.reset:
					resetPlay();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseMediaPlayer skips a player that completion or error has already released, because
		// that release left the field null.
		releaseMediaPlayer();
		surfaceView = null;
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Clearing the field marks the player as released, so repeated calls do nothing.
			mediaPlayer = null;
		}
	}

}
