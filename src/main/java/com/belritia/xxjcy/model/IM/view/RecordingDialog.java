/*
 * Shows a full-width dialog at the bottom of the screen for voice recording, with a 60-second
 * countdown label and two bar visualizers fed with random bytes. start() launches a one-second
 * DownTimer and a java.util.Timer that posts message 1 every 250 ms; the Handler turns each
 * message into new bar heights. dismiss() cancels both timers and relies on start() having already
 * created dc. When the countdown ends, the registered FinishRecordListener is called, so it must
 * be set before the minute runs out.
 */
package com.belritia.xxjcy.model.IM.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.support.media.audio.NewCountDownTimer;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RecordingDialog extends Dialog {
	private Context CTX;
	private TextView cancelTxt, sendTxt;
	private View.OnClickListener clickListener;
	private View view;

	/**
	 * Only the constructor that takes a theme and a listener stores clickListener; with the other
	 * constructors, cancel and send get a null listener.
	 */
	public RecordingDialog(Context context) {
		super(context);
		this.CTX = context;
		init();
	}

	protected RecordingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.CTX = context;
		init();
	}

	public RecordingDialog(Context context, int theme) {
		super(context, theme);
		this.CTX = context;
		init();
	}

	public RecordingDialog(Context context, int theme,
			View.OnClickListener clickListener) {
		super(context, theme);
		this.CTX = context;
		this.clickListener = clickListener;
		init();
	}

	private void init() {
		
		// Because a non-null root is passed, inflate attaches the layout to that new LinearLayout
		// and returns it, so view is the wrapper and the later lookups search inside it.
		view = LayoutInflater.from(CTX).inflate(
				R.layout.add_friend_validating_record_dialog,
				new LinearLayout(CTX));
		cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
		sendTxt = (TextView) view.findViewById(R.id.sendTxt);
		visualizerLeftLnear = (LinearLayout)view.findViewById(R.id.visualizerLeftLnear);
		visualizerRightLnear = (LinearLayout)view.findViewById(R.id.visualizerRightLnear);
		
		visualizerViewLeft = new VisualizerView(CTX);
		visualizerViewLeft.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		visualizerLeftLnear.addView(visualizerViewLeft);
		
		
		visualizerViewRight = new VisualizerView(CTX);
		visualizerViewRight.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		visualizerRightLnear.addView(visualizerViewRight);
		
		
		timeTxt = (TextView) view.findViewById(R.id.timeTxt);

		cancelTxt.setOnClickListener(clickListener);
		sendTxt.setOnClickListener(clickListener);
		
		// The context is cast to Activity to read the screen width, so the dialog must be built
		// from an Activity; that width becomes the content width so the dialog spans the screen.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)CTX).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;	
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view, lp);
		setCanceledOnTouchOutside(false);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/** 动画View */
	private VisualizerView visualizerViewLeft;
	private VisualizerView visualizerViewRight;
	private LinearLayout visualizerRightLnear;
	private LinearLayout visualizerLeftLnear;
	/** 录制时间 */
	private TextView timeTxt;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the dialog, so messages
	 * posted from the Timer thread update the views on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				
				// Left bars: indices 3 to 5 get 40 to 99 and the rest get 0 to 59, so the middle
				// stands taller. Every value stays below 128, so the byte cast never wraps.
				Random r = new Random();
				byte[] bytes = new byte[8];
				for (int i = 0; i < bytes.length; i++) {
					if (i>2 && i<6) {
						bytes[i] = (byte)(r.nextInt(60) + 40);
					}else{
						bytes[i] = (byte) r.nextInt(60);
					}
				}
				visualizerViewLeft.updateVisualizer(bytes);
				
				// Right bars: indices 0 to 2 get 20 to 59, indices 3 to 5 get 40 to 99, and
				// indices 6 and 7 get 0 to 49.
				Random r1 = new Random();
				byte[] bytes1 = new byte[8];
				for (int i = 0; i < bytes1.length; i++) {
					if (i <= 2) {
						bytes1[i] = (byte)(r1.nextInt(40) + 20);
					} else if (i >= 6 ){
						bytes1[i] = (byte) r1.nextInt(50);
					} else {
						bytes1[i] = (byte)(r1.nextInt(60) + 40);
					}
				}
				visualizerViewRight.updateVisualizer(bytes1);
				break;
			default:
				break;
			}
		}
	};

	private TimerTask task;
	private Timer timer;

	private void sendHandler() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		// The first update comes after 100 ms, then one every 250 ms, which is four visualizer
		// refreshes per second until dismiss cancels the timer.
		timer.schedule(task, 100, 250);
	}

	private DownTimer dc;
	private FinishRecordListener finishRecordListener;

	public FinishRecordListener getFinishRecordListener() {
		return finishRecordListener;
	}

	public void setFinishRecordListener(
			FinishRecordListener finishRecordListener) {
		this.finishRecordListener = finishRecordListener;
	}

	public void start() {
		timeTxt.setText("01:00");
		// 60,000 ms in 1,000 ms steps matches the "01:00" label set just above.
		dc = new DownTimer(60 * 1000, 1000);
		dc.start();

		sendHandler();
	}

	@Override
	public void dismiss() {
		dc.cancel();
		// 停止动画定时器
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}

	class DownTimer extends NewCountDownTimer {
		public DownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			finishRecordListener.finishRecord();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The zero is added by hand below ten seconds. For example, 9,400 ms gives 9 and shows
			// "00:09", while 42,300 ms gives 42 and shows "00:42".
			if (millisUntilFinished < 10 * 1000) {
				timeTxt.setText("00:0" + millisUntilFinished / 1000);
			} else {
				timeTxt.setText("00:" + millisUntilFinished / 1000);
			}
		}
	}

	/**
	 * Called by DownTimer.onFinish when the 60-second limit runs out.
	 */
	public interface FinishRecordListener {
		void finishRecord();
	}

}
