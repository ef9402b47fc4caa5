/*
 * Base activity that drives a MediaPlayer onto a SurfaceView supplied by the subclass. onCreate
 * sets the layout, loads intent data, lets the subclass build its views, registers a surface
 * callback and loads the video path into the player. Playback itself starts only when the surface
 * is created, because the player needs a display holder. The play, pause, replay and stop methods
 * share the player and the isPause and isStopped flags. Failures to set the data source go to the
 * subclass's error listener.
 */
package com.belritia.xxjcy.support.media.video;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belritia.xxjcy.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public abstract class VideoPlayerParent extends Activity {
    private static final String TAG = "VideoPlayerParent";

    private SurfaceView mSurfaceView;
    protected MediaPlayer mediaPlayer;
    protected MediaVideoBean mediaVideoBean;

    protected boolean isPause = false;
    private boolean isStopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of zero means there is no content, so all setup is skipped.
        if (getLayoutResID() == 0)
            return;
        setContentView(getLayoutResID());
        initIntentData();
        // Without intent data the activity stays open showing only its layout, and no surface or
        // player is created.
        if (!initIntentData()) {
            return;
        }
        // Order matters: initView must create the SurfaceView before setSurfaceView fetches it,
        // and the player is configured here before the surface callback can call startPlay.
        initView();
        setSurfaceView();
        initMediaPlayer();
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {}

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("-----------surfaceCreated-----------");
            startPlay();

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format,
                                   int width,
                                   int height) {
            System.out.println("-----------surfaceChanged-----------");
        }
    };

    private void setSurfaceView() {
        mSurfaceView = getSurfaceView();
        // The push-buffer type is needed for video output on older platform versions and ignored
        // on newer ones; keep-screen-on keeps the display awake while the surface is shown.
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceView.getHolder().setKeepScreenOn(true);
        mSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    private void initMediaPlayer() {
        try {
            // The player is created once and reset before each use, which returns it to the idle
            // state where setDataSource is allowed.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A null path makes the File constructor throw NullPointerException, which the general
            // handler below reports as a source error.
            File file = new File(mediaVideoBean.getFileAbsPath());
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(getOnCompletionListener());
            mediaPlayer.setOnErrorListener(getOnErrorListener());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            reportSourceError();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            reportSourceError();
        }
    }

    /**
     * Reports MEDIA_ERROR_UNKNOWN with extra 0 through the subclass listener, the same route a
     * runtime player error takes.
     */
    private void reportSourceError() {
        OnErrorListener listener = getOnErrorListener();
        if (listener != null) {
            listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    protected void startPlay() {
        isPause = false;
        try {
            // prepare runs synchronously and is legal only after setDataSource or stop; a player
            // that is already prepared (started, paused or completed) skips it and starts again.
            mediaPlayer.setDisplay(mSurfaceView.getHolder());
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                Log.d(TAG, "player already prepared");
            }
            // isStopped is cleared before start so that pausing works again after a stop followed
            // by play.
            isStopped = false;
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as a toggle: a playing video pauses and anything else resumes. It does nothing after
     * stopPlay until startPlay runs again, and isPause becomes true on both branches.
     */
    protected void pausePlay() {
        if (isStopped) {
            return;
        }
        isPause = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    protected void resetPlay() {
        // While the video plays this rewinds to the start; otherwise it goes through startPlay,
        // which prepares a stopped player again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
        } else {
            startPlay();
        }
    }

    protected void stopPlay() {
        // Only a playing video is stopped; a press while paused is ignored and leaves isStopped
        // false.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            isStopped = true;
        }
    }

    /**
     * 获取文件大小，格式化后的
     */
    protected String getFileLength() {
        // Asks the subclass for a bean and measures the file at its path; returns null when the
        // path is empty or the file does not exist.
        String fileLength = null;
        String fileAbsPath = getMediaVideoBean().getFileAbsPath();
        if (!StringUtils.isEmpty(fileAbsPath)) {
            File file = new File(fileAbsPath);
            if (file.exists()) {
                fileLength = StringUtils.getFormatSize(file.length());
            }
        }
        return fileLength;
    }

    protected abstract int getLayoutResID();

    /**
     * Must return a non-null view once initView has run, because setSurfaceView uses it
     * immediately.
     */
    protected abstract SurfaceView getSurfaceView();

    protected abstract MediaVideoBean getMediaVideoBean();

    protected abstract OnCompletionListener getOnCompletionListener();

    protected abstract OnErrorListener getOnErrorListener();

    /**
     * Must return false when required data is missing; onCreate then skips view, surface and
     * player setup.
     */
    protected abstract boolean initIntentData();

    protected abstract void initView();
}
