/*
 * Builds a bottom-anchored dialog from the send_faied_dialog layout, whose two item rows forward
 * clicks to one caller-supplied listener. The view and an empty AlertDialog are made once in
 * init(); showDialog() shows the dialog, then stretches its window to screen width, pins it to the
 * bottom and installs the view.
 */
package com.belritia.xxjcy.model.IM.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DensityUtils;

public class BottomItemDialog {
	
	private Context context;
	private View dialogView;
	private View.OnClickListener clickListener;
	private Dialog sendFaileDialog;
	
	public BottomItemDialog(Context context,View.OnClickListener clickListener){
		
		this.context = context;

		this.clickListener = clickListener;
		
		init();
	}
	
	public BottomItemDialog(Context context){
		
		this.context = context;

		init();
	}
	
	private void init(){
		
		
		// With a root and no attach flag, inflate attaches the layout to the new LinearLayout and
		// returns that wrapper, which starts with no parent.
		dialogView = LayoutInflater.from(context).inflate(R.layout.send_faied_dialog, new LinearLayout(context));	
		
		RelativeLayout itemTwoRela = (RelativeLayout)dialogView.findViewById(R.id.itemTwoRela);
		RelativeLayout itemThreeRela = (RelativeLayout)dialogView.findViewById(R.id.itemThreeRela);
		
		itemTwoRela.setOnClickListener(clickListener);
		itemThreeRela.setOnClickListener(clickListener);
		
		sendFaileDialog=new AlertDialog.Builder(context).create();
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		// the item views were wired in init(), so hand the new listener to them too
		dialogView.findViewById(R.id.itemTwoRela).setOnClickListener(clickListener);
		dialogView.findViewById(R.id.itemThreeRela).setOnClickListener(clickListener);
	}
	
	public void showDialog(){
		
		// Showing first matters: an AlertDialog installs its own content on first show, so content
		// set before that would be replaced.
		sendFaileDialog.show();
		  
		Window dialogwindow = sendFaileDialog.getWindow();
		WindowManager.LayoutParams params = dialogwindow.getAttributes(); 	   

		int width = DensityUtils.getScreenWith(context);
		
		params.width = width;

		dialogwindow.setGravity(Gravity.BOTTOM);

		// From the second call on, the view is still inside the dialog's old content frame, and a
		// view that already has a parent cannot be added again.
		ViewGroup parentView = (ViewGroup) dialogView.getParent();
		
		if(parentView!=null)
			
			parentView.removeView(dialogView);

		sendFaileDialog.setContentView(dialogView,params);
	}
	
	public void dismissDialog(){
		
		if(sendFaileDialog.isShowing())
			
			sendFaileDialog.dismiss();
	}
}
