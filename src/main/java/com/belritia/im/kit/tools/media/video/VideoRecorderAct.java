/*
 * Runs a camera recording screen built in code. The surface callbacks open the camera and start
 * its preview once the surface exists, and the button toggles between startRecording and
 * stopRecording(true). startRecording hands the unlocked camera to a MediaRecorder writing a
 * timestamped file; stopRecording stops it, releases the recorder, relocks the camera and either
 * sends the file or deletes it. onPause and surfaceDestroyed discard any recording and free the
 * camera; each teardown helper checks its state first, so repeated calls do nothing.
 */
package com.belritia.im.kit.tools.media.video;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records a short video with the back camera: the preview fills the screen, the button starts
 * and stops recording. A finished video (an .mp4 in FilePathConfig.sendVideo) is handed to the
 * open chat through RefreshReceiverUtils.sendChatChooseVideo, then the screen closes.
 */
public class VideoRecorderAct extends Activity implements SurfaceHolder.Callback {
    /**
     * Longest video, in milliseconds; recording stops by itself then.
     */
    private static final int MAX_DURATION = 30 * 1000;

    private SurfaceView surfaceView;
    private Button recordBtn;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Set only after start() succeeds and cleared first in stopRecording; it decides what the
     * button does.
     */
    private boolean isRecording = false;
    /**
     * Path of the current or last recording, kept after a stop so the failure paths can delete it.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recordBtn = new Button(this);
        recordBtn.setText("录制");
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(recordBtn, btnParams);
        setContentView(root);

        // The camera is opened from surfaceCreated, not here, because the preview needs a live
        // surface.
        surfaceView.getHolder().addCallback(this);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecording(true);
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Called with false: a surface lost mid-recording drops the file rather than sending it.
        stopRecording(false);
        releaseCamera();
    }

    @Override
    protected void onPause() {
        // A recording cut off by leaving the screen is thrown away.
        stopRecording(false);
        releaseCamera();
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both surfaceCreated and startRecording may call this; an already open camera is kept.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                ToastUtils.showShort(this, "摄像头不可用，无法录制!");
                finish();
                return;
            }
            // Turns the preview for a portrait screen; the matching setOrientationHint(90) rotates
            // the saved video the same way.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            ToastUtils.showShort(this, "摄像头不可用，无法录制!");
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    private void startRecording() {
        if (camera == null) {
            // After onPause the camera was released, so it is reopened on the current surface; if
            // that fails the screen is already finishing.
            openCamera(surfaceView.getHolder());
            if (camera == null) {
                return;
            }
        }
        FileUtils.mkdirs(FilePathConfig.sendVideo);
        videoPath = FilePathConfig.sendVideo + File.separator + System.currentTimeMillis() + ".mp4";
        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked for the recorder to take it; releaseRecorder locks it
            // again.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            // Sources are set before setProfile, which then fixes output format, encoders, size
            // and bit rates from the low-quality profile; MediaRecorder requires this order.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setOrientationHint(90);
            // Reaching the limit fires the info listener below, which stops and sends just like a
            // second button tap.
            mediaRecorder.setMaxDuration(MAX_DURATION);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording(true);
                    }
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            recordBtn.setText("停止");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            FileUtils.deleteFile(videoPath);
            ToastUtils.showShort(this, "录制失败");
        }
    }

    /**
     * Ends a running recording; with send true the video goes to the chat and the screen closes,
     * otherwise the file is deleted.
     */
    private void stopRecording(boolean send) {
        // Makes the method a no-op when no recording runs, so onPause, surfaceDestroyed and the
        // duration limit can all call it.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet.
            e.printStackTrace();
            ok = false;
        }
        releaseRecorder();
        recordBtn.setText("录制");
        // Only a cleanly stopped, existing file is sent; anything else is deleted, and only a
        // user-requested stop reports it as too short.
        if (send && ok && FileUtils.fileIsExists(videoPath)) {
            RefreshReceiverUtils.sendChatChooseVideo(this, videoPath);
            finish();
        } else {
            FileUtils.deleteFile(videoPath);
            if (send) {
                ToastUtils.showShort(this, "录制时间太短");
            }
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                // Takes the camera back from the recorder so the preview and releaseCamera work on
                // it again; a failure is only logged.
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
