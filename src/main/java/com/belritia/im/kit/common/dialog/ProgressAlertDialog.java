/*
 * Shows a modal AlertDialog with a progress spinner and one title line, sized as a fraction of the
 * screen. The title and landscape flag are kept in fields and applied in onCreate, which runs on
 * the first show. setTitleText can update the text later through a Handler message. The context
 * must be an Activity because onCreate reads the display metrics through it.
 */
package com.belritia.im.kit.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belritia.im.kit.R;

public class ProgressAlertDialog extends AlertDialog {


	/**
	 * Message code whose only use is asking the handler to redraw the title.
	 */
	private   static final int CHANGE_TITLE=0x1231;
	
	private boolean isCanceledOnTouchOutside = true;
	
	//记录Dialog是否处于横屏
	private boolean isLandscape = false;
	
	private Context context;
	
	private TextView titleTxt;
	
	private ProgressBar waitProgressbar;
	
	private String title;
	
	
	
	protected ProgressAlertDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public ProgressAlertDialog(Context context,String title) {
		super(context);
		this.context = context;
		this.title  = title;
		
	}
	public void setTitleText(String title){
		this.title  = title;
		// An empty or null title is stored but not pushed to the view; a non-empty one is posted
		// to the handler, so the text change runs on the handler's thread.
		if(!TextUtils.isEmpty(title)){
		handler.sendEmptyMessage(CHANGE_TITLE);
		}
	}
	
	
	/**
	 * @param isLandscape 设置横屏还是竖屏
	 */
	public void setLandscape(boolean isLandscape){
		// Read only in onCreate, so it must be set before the dialog is first shown.
		this.isLandscape = isLandscape;
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside){
		this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
		super.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int hight = dm.heightPixels;
		
		setContentView(R.layout.common_progress_dialog);
		titleTxt= (TextView) findViewById(R.id.skipTxt);
		waitProgressbar = (ProgressBar) findViewById(R.id.wait_progressbar);
		// From API 23 on the spinner uses the loading_anim2 drawable; older versions keep the
		// layout's default.
		if(Build.VERSION.SDK_INT>22){
			waitProgressbar.setIndeterminateDrawable(context.getResources()
					.getDrawable(R.drawable.loading_anim2)); 
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Swapping the metrics keeps one size in both orientations: portrait 1080x1920 gives
		// 1080*3/5=648 by 1920/4=480, and landscape 1920x1080 with isLandscape also gives 648 by
		// 480.
		if(isLandscape){
			layoutParams.width=(hight * 3 / 5);
			layoutParams.height=(width * 1 / 4);	
		}else{
			layoutParams.width=(width * 3 / 5);
			layoutParams.height=(hight * 1 / 4);	
		}
		titleTxt.setText(title);
		titleTxt.setTextColor(Color.BLACK);
		getWindow().setAttributes(layoutParams);
		
		
	}
	
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the dialog.
	 */
	Handler handler = new   Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (CHANGE_TITLE == what) {
				
				titleTxt.setTextColor(Color.BLACK);
				titleTxt.setText(title);
			} 
		}
		
		
		
	};
	
	

}
