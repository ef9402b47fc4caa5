/*
 * Shows a full-width recording panel at the bottom of the screen with cancel and send buttons, a
 * one-minute countdown and two animated waveform bars. start launches a 60-second DownTimer that
 * rewrites the time label each second and calls the RecordFinishListener when it ends. It also
 * starts a java.util.Timer that posts message 1 to a Handler every 250 ms, and the Handler fills
 * both VisualizerViews with random bytes. dismiss cancels both timers before closing, and the
 * context must be an Activity.
 */
package com.belritia.im.kit.common.dialog;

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

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.RecordFinishListener;
import com.belritia.im.kit.tools.media.audio.NewCountDownTimer;
import com.belritia.im.kit.widget.view.VisualizerView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RecordingDialog extends Dialog {

    private Context CTX;
    private RecordFinishListener recordFinishListener;
    /**
     * Shared by cancel and send; it stays null unless passed to the four-argument constructor.
     */
    private View.OnClickListener clickListener;
    private DownTimer dc;
    private View view;
    private TextView cancelTxt;
    private TextView sendTxt;
    private VisualizerView visualizerViewLeft;
    private LinearLayout visualizerLeftLnear;
    private VisualizerView visualizerViewRight;
    private LinearLayout visualizerRightLnear;
	private TextView timeTxt;
    public RecordingDialog(Context context) {
        super(context);
        this.CTX = context;
        init();
    }

    protected RecordingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.CTX = context;
        init();
    }

    public RecordingDialog(Context context, int theme) {
        super(context, theme);
        this.CTX = context;
        init();
    }

    public RecordingDialog(Context context,int theme,View.OnClickListener clickListener){
        super(context,theme);
        this.CTX = context;
        this.clickListener = clickListener;
        init();
    }

    private void init(){
        // A non-null root makes inflate return that wrapper LinearLayout, which is later set as
        // the content view.
        view = LayoutInflater.from(CTX).inflate(R.layout.add_friend_validating_record_dialog,new LinearLayout(CTX));
        cancelTxt = (TextView)view.findViewById(R.id.cancelTxt);
        sendTxt = (TextView)view.findViewById(R.id.sendTxt);
        visualizerLeftLnear =  (LinearLayout)view.findViewById(R.id.visualizerLeftLnear);
        visualizerRightLnear =  (LinearLayout)view.findViewById(R.id.visualizerRightLnear);
        // Each waveform view is created in code and added inside its placeholder layout from the
        // inflated view.
        visualizerViewLeft = new VisualizerView(CTX);
        ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        visualizerViewLeft.setLayoutParams(layoutParams);
        visualizerLeftLnear.addView(visualizerViewLeft);
        visualizerViewRight = new VisualizerView(CTX);
        ViewGroup.LayoutParams layoutParams1= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        visualizerViewRight.setLayoutParams(layoutParams1);
        visualizerRightLnear.addView(visualizerViewRight);
       timeTxt = (TextView)view.findViewById(R.id.timeTxt);
        cancelTxt.setOnClickListener(clickListener);
        sendTxt.setOnClickListener(clickListener);
        
        DisplayMetrics dm = new DisplayMetrics();
		((Activity)CTX).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view,lp);
        // Touches outside do not cancel the panel, and the window is pinned to the bottom of the
        // screen.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
    }
    private Timer timer;
    private TimerTask task;
    // 定时生成随机数据，刷新左右两侧的录音波形
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Left bars: indices 3 to 5 get 40..99 and the rest 0..59, so the middle
                    // stands taller; e.g. nextInt(60)=10 at index 4 gives 50, and every value
                    // stays below 128, so the byte cast keeps it positive.
                    Random random1 = new Random();
                    byte[] leftbytes = new byte[8];
                    for ( int i = 0;i < leftbytes.length; i++)
                    {
                    	if(i>2&&i<6){
                    		   leftbytes[i] = (byte) (random1.nextInt(60)+40);
                    	}else{
                    	   leftbytes[i] = (byte) random1.nextInt(60);
                    	}
                    }
                    visualizerViewLeft.updateVisualizer(leftbytes);
                    
                    
                    // Right bars: indices 0 to 2 get 20..59, indices 3 to 5 get 40..99 and indices
                    // 6 to 7 get 0..49.
                    Random random2 = new Random();
                    byte[] rightbytes = new byte[8];
                    for ( int i = 0;i < rightbytes.length; i++)
                    {
                    	if(i<=2){
                    	 rightbytes[i] = (byte) (random2.nextInt(40)+20);
                    	}else if( i >= 6){
                    		rightbytes[i] = (byte) random2.nextInt(50);
                    	}else{
                    		 rightbytes[i] = (byte) (random2.nextInt(60)+40);
                    		}
                    	}
                    	
                    
                    visualizerViewRight.updateVisualizer(rightbytes);
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    private void sendHandler() {
        timer = new Timer();
        task = new TimerTask() {
            
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first post comes after 100 ms, then one every 250 ms, so the waveform redraws four
        // times a second until timer.cancel.
        timer.schedule(task, 100, 250);
    }
    
	public RecordFinishListener getFinishRecordListener() {
		return recordFinishListener;
	}

	public void setFinishRecordListener(RecordFinishListener recordFinishListener) {
		this.recordFinishListener = recordFinishListener;
	}
	
	public void start() {

		timeTxt.setText("01:00");
		// 60 000 ms counted in 1 000 ms steps; the label shows 01:00 before the first tick
		// rewrites it.
		this.dc = new DownTimer(60000, 1000);
		this.dc.start();
		this.sendHandler();
	
		
	}
	
	
	
	
	@Override
	public void dismiss() {
		// Both timers are stopped before closing so neither keeps posting updates; either may be
		// null if start was never called.
		if (dc != null) {
			dc.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}

	class DownTimer extends  NewCountDownTimer
	{
	    
		public DownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// setFinishRecordListener must have been called before the minute runs out.
			recordFinishListener.finishRecord();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds come from integer division, with a zero pad below ten: 9500 ms gives 00:09
			// and 59000 ms gives 00:59.
			if(millisUntilFinished<10000){
				timeTxt.setText("00:0"+millisUntilFinished/1000);
			}else{
				timeTxt.setText("00:"+millisUntilFinished/1000);
			}
		
			
		}

	}
	
	
}
