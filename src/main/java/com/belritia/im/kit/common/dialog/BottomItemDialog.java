/*
 * Wraps an AlertDialog that shows the send_faied_dialog layout across the full screen width at the
 * bottom, with two clickable rows. The constructor inflates the layout and wires the rows once.
 * showDialog then shows the dialog and attaches the layout to it on every call, and dismissDialog
 * closes it.
 */
package com.belritia.im.kit.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.DensityUtils;

/**
 * 从底部弹出的选项对话框
 */
public class BottomItemDialog {
	
	private Context context ;
	
	private View.OnClickListener clickListener;
	private AlertDialog sendFaileDialog;
	
	public BottomItemDialog(Context context,View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		init();
	}
	
	/**
	 * The rows get no listener here, so call setClickListener to make them report clicks.
	 */
	public BottomItemDialog(Context context) {
		this.context = context;
		init();
	}

	private View dialogView ;
	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.send_faied_dialog, new LinearLayout(context));
		RelativeLayout itemTwoRela = (RelativeLayout) dialogView.findViewById(R.id.itemTwoRela);
		RelativeLayout itemThreeRela = (RelativeLayout) dialogView.findViewById(R.id.itemThreeRela);
		
		itemTwoRela.setOnClickListener(clickListener);
		itemThreeRela.setOnClickListener(clickListener);
		
		sendFaileDialog = new AlertDialog.Builder(context).create();
	}
	
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
		dialogView.findViewById(R.id.itemTwoRela).setOnClickListener(clickListener);
		dialogView.findViewById(R.id.itemThreeRela).setOnClickListener(clickListener);
	}
	
	/**
	 * The content is set after show(), because AlertDialog installs its own layout when it is
	 * first created, which would replace content set earlier.
	 */
	public void showDialog(){
		sendFaileDialog.show();
		Window dialogwindow = sendFaileDialog.getWindow();
		WindowManager.LayoutParams params = dialogwindow.getAttributes();
		int width = DensityUtils.getScreenWith(context);
		params.width = width ;
		dialogwindow.setGravity(Gravity.BOTTOM);
		// dialogView keeps its parent from the previous showDialog call. A view that already has a
		// parent cannot be added again, so it is detached first.
		ViewGroup group = (ViewGroup) dialogView.getParent();
		if (group != null) {
			group.removeView(dialogView);
		}
		
		sendFaileDialog.setContentView(dialogView, params);
	}
	
	public void dismissDialog(){
		if (sendFaileDialog.isShowing()) {
			sendFaileDialog.dismiss();
		}
	}
	
}
