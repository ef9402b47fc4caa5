/*
 * Shows and hides one lazily built loading dialog per ProgressUtils instance. The first show call
 * builds the Dialog, inflates the layout, sets the title text, sizes the content from the screen
 * metrics and shows it. Later calls only re-show that same Dialog, so a new title is not applied.
 * Dismissing hides the dialog but keeps it for reuse.
 */
package com.belritia.im.kit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;

public class ProgressUtils {

	/**
	 * This must be an Activity, because the show path casts it to read the window's display
	 * metrics; it is also used for inflation.
	 */
	private Context CTX;

	public ProgressUtils(Context CTX) {
		this.CTX = CTX;
	}

	protected boolean isProgressShowing = false;

	/**
	 * Stays null until the first show and is never cleared afterward.
	 */
	protected Dialog progressDialog;

	/**
	 * 	显示进度
	 */
	public void showProgressDialog() {
		ProgressUtils.this.showProgressDialog(CTX, "正在加载，请稍等...", "");
	}

	/**
	 * 	显示进度
	 */
	public void showProgressDialog(String title, String message) {
		ProgressUtils.this.showProgressDialog(CTX, title, message);
	}

	/**
	 * 	显示进度
	 */
	public void showProgressDialog(Context context, String title, String message) {
		if (progressDialog == null) {
			// The context parameter is used only for the Dialog; inflation and metrics use CTX.
			progressDialog = new Dialog(context,R.style.dialog);
			LinearLayout mainView = new LinearLayout(CTX);
			// With mainView as root, inflate attaches the layout to mainView and returns mainView,
			// so the lookup below searches inside that wrapper.
			View view = LayoutInflater.from(CTX).inflate(R.layout.common_progress_dialog, mainView);
			TextView skipTxt = (TextView) view.findViewById(R.id.skipTxt);
			skipTxt.setText(title);
			
			DisplayMetrics dm = new DisplayMetrics(); 
			
			((Activity) CTX).getWindowManager().getDefaultDisplay().getMetrics(dm); 
			
			int width = dm.widthPixels;
			int hight = dm.heightPixels;
			// Content is 2/5 of the screen width and 1/7 of its height; for example, a 1080 x 1920
			// screen gives 432 x 274.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width*2/5,hight*1/7,-2);
			progressDialog.addContentView(view, lp);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 	取消进度
	 */
	public void dismissProgressDialog() {
		// Nothing is dismissed if the dialog was never built.
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					isProgressShowing = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After an exception, dismiss is tried once more; a second failure propagates to
				// the caller.
				progressDialog.dismiss();
			}
		}
	}
}
