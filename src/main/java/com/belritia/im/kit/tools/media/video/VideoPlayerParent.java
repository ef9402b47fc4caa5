/*
 * Base activity that plays a local video onto a SurfaceView with one MediaPlayer. onCreate
 * inflates the subclass layout; if the Intent data is accepted, it builds the views, registers a
 * surface callback and gives the player its file and listeners without preparing it. Playback
 * begins only when the surface is created, since startPlay needs its holder for setDisplay before
 * prepare and start. isStopped makes pausePlay do nothing after a stop until startPlay runs again.
 */
package com.belritia.im.kit.tools.media.video;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belritia.im.kit.utils.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 视频播放父类
 */
public abstract class VideoPlayerParent extends Activity {
	private static final String TAG = "VideoPlayerParent";
	protected MediaPlayer mediaPlayer; // 媒体播放器
	private SurfaceView mSurfaceView;
	protected boolean isPause = false;
	private boolean isStopped = false;
	protected MediaVideoBean mediaVideoBean;

	/** 界面初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a zero layout id, the activity stays blank and has no player.
		if (getLayoutResID() != 0) {
			setContentView(getLayoutResID());
			initIntentData();
			if (initIntentData()) { // 初始化Intent数据
				initView(); // 初始化布局
				setSurfaceView(); // 设置SurfaceView
				initMediaPlayer(); // 初始化播放器
			}
		}
	}

	/** 获得布局ID */
	protected abstract int getLayoutResID();

	/** 解析传递过来的Intent数据 */
	protected abstract boolean initIntentData();

	/** 初始化布局 */
	protected abstract void initView();

	/** 获得SurfaceView */
	protected abstract SurfaceView getSurfaceView();

	/** 获得视频文件Bean */
	protected abstract MediaVideoBean getMediaVideoBean();

	/** 当视频播放完毕时调用 */
	protected abstract MediaPlayer.OnCompletionListener getOnCompletionListener();

	/** 当播放发生错误时调用 */
	protected abstract MediaPlayer.OnErrorListener getOnErrorListener();

	/** 设置SurfaceView */
	private void setSurfaceView() {
		mSurfaceView = getSurfaceView();
		// The push-buffer type matters only on older Android versions, which ignore it later;
		// keepScreenOn holds the screen on while the surface is shown.
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().setKeepScreenOn(true);
		mSurfaceView.getHolder().addCallback(surfaceCallback);
	}

	/** 界面变化控制 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			System.out.println("-----------surfaceChanged-----------");
		}

		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("-----------surfaceCreated-----------");
			// This runs again each time the surface is recreated, for example on returning to the
			// activity; startPlay ignores the IllegalStateException that prepare throws on a
			// player already prepared.
			startPlay();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	/** 初始化播放器 */
	private void initMediaPlayer() {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// The player is left initialized but not prepared; preparing waits for the surface.
			mediaPlayer.reset();
			/* 设置要播放的文件的路径 */
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			File file = new File(mediaVideoBean.getFileAbsPath());
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.setOnCompletionListener(getOnCompletionListener()); // 播放完毕
			mediaPlayer.setOnErrorListener(getOnErrorListener()); // 播放错误
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// A bad path goes straight to the subclass error listener with MEDIA_ERROR_UNKNOWN and
			// extra 0, as if playback had failed.
			reportSourceError();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
			reportSourceError();
		}
	}

	/** 数据源设置失败时通知错误回调 */
	private void reportSourceError() {
		MediaPlayer.OnErrorListener listener = getOnErrorListener();
		if (listener != null) {
			listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/** 开始播放 */
	protected void startPlay() {
		isPause = false;
		try {
			// prepare blocks the calling thread until the file can play; a player that is already
			// prepared (started, paused or completed) skips it. IO and state errors are only logged.
			mediaPlayer.setDisplay(mSurfaceView.getHolder());
			try {
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				Log.d(TAG, "player already prepared");
			}
			// After stopPlay, prepare is allowed again, so pressing play after a stop re-prepares
			// and starts from the beginning.
			isStopped = false;
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停播放
	 */
	protected void pausePlay() {
		if (isStopped) {
			return;
		}
		// Toggles between pause and resume, and also restarts a completed player; isPause becomes
		// true in both cases.
		isPause = true;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
	}

	/** 重新播放 */
	protected void resetPlay() {
		// While playing, this rewinds in place. Otherwise startPlay runs, which resumes a paused
		// player at its paused position, because prepare throws there and is ignored.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
		} else {
			startPlay();
		}
	}

	/** 停止播放 */
	protected void stopPlay() {
		// Only a playing player is stopped; a paused one is left as it is, and isStopped stays
		// false.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			isStopped = true;
		}
	}

	/**
	 * 得到文件长度
	 */
	protected String getFileLength() {
		// Returns the size of the file named by the subclass bean, formatted by
		// StringUtils.getFormatSize, or null for an empty path or a missing file.
		String fAbsPath = getMediaVideoBean().getFileAbsPath();
		if (!StringUtils.isEmpty(fAbsPath)) {
			File file = new File(fAbsPath);
			if (file.exists()) {
				long flength = file.length(); // 字节
				return StringUtils.getFormatSize(flength);
			}
		}
		return null;
	}

}
