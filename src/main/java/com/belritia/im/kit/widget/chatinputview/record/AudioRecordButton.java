package com.belritia.im.kit.widget.chatinputview.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.util.UUID;

/**
 * Press-and-hold voice button. Holding it records AMR audio with MediaRecorder into a new file
 * in the voice folder, with RecordDialogManage as the on-screen HUD (volume level, slide up to
 * cancel, countdown over the last ten seconds). Releasing sends the file through
 * {@link AudioFinishRecorderListener#onSendRecord}; sliding up and releasing, or holding less
 * than a second, drops it. Recording stops and sends by itself after 60 seconds.
 */
public class AudioRecordButton extends Button {

	/**
	 * Told about each finished recording: the file's full path and its length in whole seconds.
	 */
	public interface AudioFinishRecorderListener {
		void onSendRecord(String audioPath, int seconds);
	}

	private static final String TEXT_NORMAL = "按住 说话";
	private static final String TEXT_RECORDING = "松开 结束";
	private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;

	private static final long MIN_RECORD_MS = 1000;
	private static final long MAX_RECORD_MS = 60 * 1000;
	private static final long LAST_SECONDS_MS = 10 * 1000;
	private static final long LEVEL_INTERVAL_MS = 100;
	private static final int MAX_LEVEL = 7;

	private int state = STATE_NORMAL;
	private boolean recording = false;
	private long startTime;

	private String voicePath;
	private String currentFilePath;
	private MediaRecorder recorder;
	private RecordDialogManage dialogManage;
	private AudioFinishRecorderListener listener;

	public AudioRecordButton(Context context) {
		super(context);
		setText(TEXT_NORMAL);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(TEXT_NORMAL);
	}

	public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setText(TEXT_NORMAL);
	}

	/**
	 * @param context   an Activity (the HUD is a dialog); call on the main thread
	 * @param voicePath folder for the recordings, made if missing
	 * @param listener  receives finished recordings
	 */
	public void initializeAudioButton(Context context, String voicePath, AudioFinishRecorderListener listener) {
		this.voicePath = voicePath;
		this.listener = listener;
		this.dialogManage = new RecordDialogManage(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				startRecording();
				break;
			case MotionEvent.ACTION_MOVE:
				if (recording) {
					changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (recording) {
					finishRecording(state == STATE_WANT_TO_CANCEL);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (recording) {
					finishRecording(true);
				}
				break;
			default:
				break;
		}
		return true;
	}

	private boolean wantToCancel(int x, int y) {
		int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		return x < 0 || x > getWidth() || y < -distance;
	}

	private void startRecording() {
		if (recording || voicePath == null) {
			return;
		}
		File dir = new File(voicePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, UUID.randomUUID().toString() + ".amr");
		currentFilePath = file.getAbsolutePath();
		MediaRecorder r = new MediaRecorder();
		try {
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			r.setOutputFile(currentFilePath);
			r.prepare();
			r.start();
		} catch (Exception e) {
			// no microphone or no permission: nothing is recorded
			e.printStackTrace();
			r.release();
			deleteCurrentFile();
			return;
		}
		recorder = r;
		recording = true;
		startTime = System.currentTimeMillis();
		if (dialogManage != null) {
			// a "too short" HUD still waiting to close goes now
			removeCallbacks(dismissRunnable);
			dialogManage.dimissDialog();
			dialogManage.setLastTenSeconds(false);
			dialogManage.showRecordingDialog();
		}
		changeState(STATE_RECORDING);
		removeCallbacks(tickRunnable);
		post(tickRunnable);
	}

	/**
	 * Updates the HUD level every 100 ms, starts the countdown 10 s before the limit and sends at
	 * the limit.
	 */
	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed >= MAX_RECORD_MS) {
				finishRecording(false);
				return;
			}
			if (dialogManage != null) {
				if (elapsed >= MAX_RECORD_MS - LAST_SECONDS_MS && !dialogManage.isLastTenSeconds()) {
					dialogManage.setLastTenSeconds(true);
				}
				if (state == STATE_RECORDING) {
					dialogManage.updateVoiceLevel(getVoiceLevel());
				}
			}
			postDelayed(this, LEVEL_INTERVAL_MS);
		}
	};

	private int getVoiceLevel() {
		int amplitude = 0;
		try {
			if (recorder != null) {
				amplitude = recorder.getMaxAmplitude();
			}
		} catch (Exception e) {
			amplitude = 0;
		}
		// 0..32767 -> 1..7
		return Math.min(MAX_LEVEL, 1 + MAX_LEVEL * amplitude / 32768);
	}

	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			if (dialogManage != null) {
				dialogManage.dimissDialog();
			}
		}
	};

	private void changeState(int newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		switch (newState) {
			case STATE_RECORDING:
				setText(TEXT_RECORDING);
				if (dialogManage != null) {
					dialogManage.recording();
				}
				break;
			case STATE_WANT_TO_CANCEL:
				setText(TEXT_WANT_CANCEL);
				if (dialogManage != null) {
					dialogManage.wantToCancel();
				}
				break;
			default:
				setText(TEXT_NORMAL);
				break;
		}
	}

	/**
	 * Stops the recorder; sends the file unless cancelled or shorter than a second.
	 */
	private void finishRecording(boolean cancel) {
		removeCallbacks(tickRunnable);
		recording = false;
		long elapsed = System.currentTimeMillis() - startTime;
		boolean stopped = stopRecorder();

		if (!cancel && (elapsed < MIN_RECORD_MS || !stopped)) {
			if (dialogManage != null) {
				dialogManage.tooShort();
				postDelayed(dismissRunnable, 800);
			}
			deleteCurrentFile();
		} else {
			if (dialogManage != null) {
				dialogManage.dimissDialog();
			}
			if (cancel) {
				deleteCurrentFile();
			} else if (listener != null) {
				int seconds = (int) Math.max(1, Math.round(elapsed / 1000.0));
				listener.onSendRecord(currentFilePath, seconds);
			}
		}
		if (dialogManage != null) {
			dialogManage.setLastTenSeconds(false);
		}
		changeState(STATE_NORMAL);
	}

	/**
	 * @return false when the recorder failed to stop (nothing usable was written)
	 */
	private boolean stopRecorder() {
		if (recorder == null) {
			return false;
		}
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		return ok;
	}

	private void deleteCurrentFile() {
		if (currentFilePath != null) {
			File f = new File(currentFilePath);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(dismissRunnable);
		if (dialogManage != null) {
			dialogManage.dimissDialog();
		}
		if (recording) {
			finishRecording(true);
		}
		super.onDetachedFromWindow();
	}
}
