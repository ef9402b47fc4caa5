/*
 * Builds a full-width dialog anchored to the bottom of the screen, with three rows (album, camera,
 * cancel) that share one caller-supplied click listener. The listener tells the rows apart by view
 * id. Every constructor stores the context and then runs init, which inflates the layout and sizes
 * the window.
 */
package com.belritia.xxjcy.model.settings.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belritia.xxjcy.R;

public class PhotoDialog extends Dialog{

	private Context CTX;
	private View view;
	private RelativeLayout photoRela;
	private RelativeLayout cameraRela;
	private RelativeLayout cannelRela;
	/**
	 * Stays null for constructors that take no listener, leaving the rows with no click handler.
	 */
	private View.OnClickListener clickListener;

	
	public PhotoDialog(Context context) {
		super(context);
		CTX=context;
		init();
	}

	protected PhotoDialog(Context context,boolean cancelAble,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelAble, cancelListener);
		CTX=context;
		init();
	}

	public PhotoDialog(Context context, int theme) {
		super(context, theme);
		CTX=context;
		init();
	}

	public PhotoDialog(Context context, int theme, View.OnClickListener clickListener) {
		super(context, theme);
		CTX=context;
		this.clickListener=clickListener;
		init();
	}

	private void init(){
    	// With a non-null root, inflate attaches the layout to the new LinearLayout and returns
    	// that wrapper, so the findViewById calls search inside it.
    	view=LayoutInflater.from(CTX).inflate(R.layout.settings_photo_dialog, new LinearLayout(CTX));
		photoRela=(RelativeLayout) view.findViewById(R.id.photoRela);
		cameraRela=(RelativeLayout) view.findViewById(R.id.cameraRela);
		cannelRela=(RelativeLayout) view.findViewById(R.id.cannelRela);
		photoRela.setOnClickListener(clickListener);
		cameraRela.setOnClickListener(clickListener);
		cannelRela.setOnClickListener(clickListener);
		// The context is cast to Activity to read the display size, so only an Activity context
		// works here.
		DisplayMetrics dm=new DisplayMetrics();
		((Activity)CTX).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		// A height of -2 is WRAP_CONTENT, so the dialog spans the full screen width and is as tall
		// as its content.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, -2);
		setContentView(view,lp);
		setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
    }


}
