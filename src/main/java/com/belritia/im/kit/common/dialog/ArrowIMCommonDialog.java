/*
 * Builds a confirm dialog from arrow_common_dialog with a title, a message, a cancel/confirm pair
 * and a single button, sized to a fraction of the screen width. Each constructor stores its
 * arguments and then calls initView, which looks up the views, picks the click handler, applies
 * the button mode and sets the content. When the constructor gets no listener, clicks go to the
 * internal listener, which forwards them by view id to the OnCommonDialogListener set with
 * setDialogListener.
 */
package com.belritia.im.kit.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;

public class ArrowIMCommonDialog extends Dialog {

	
	private Context context ;
	private int position ;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	private boolean isSingleButton = false ;//默认是双按钮模式
	
	/**
	 * Only the four-argument constructor sets this. Otherwise it stays null and initView falls
	 * back to the internal listener.
	 */
	private View.OnClickListener clickListener ;
	
	public ArrowIMCommonDialog(Context context) {
		super(context);
		this.context = context ;
		initView();
	}

	public ArrowIMCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context ;
		initView();
	}

	/**
	 * Both fields are assigned before initView, because it reads clickListener and isSingleButton.
	 */
	public ArrowIMCommonDialog(Context context, int theme,
			View.OnClickListener onClickListener,boolean isSingleButton ) {
		super(context, theme);
		this.context = context ;
		this.clickListener = onClickListener ;
		this.isSingleButton = isSingleButton ;
		initView();
	}
	
	protected ArrowIMCommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context ;
		initView();
	}
	
	public void setSingleButton(boolean isSingleButton) {
		this.isSingleButton = isSingleButton;
		if (isSingleButton) {
			singleTxt.setVisibility(View.VISIBLE);
			doubleLinear.setVisibility(View.GONE);
		} else {
			singleTxt.setVisibility(View.GONE);
			doubleLinear.setVisibility(View.VISIBLE);
		}
		
	}
	
	private View view ;
	private TextView titleTxt ,cancelTxt, confirmTxt ,messageTxt ,singleTxt ;
	private LinearLayout doubleLinear ;
	private void initView(){
		view = LayoutInflater.from(context).inflate(R.layout.arrow_common_dialog, new LinearLayout(context));
		titleTxt = (TextView) view.findViewById(R.id.titleTxt);
		cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
		confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
		messageTxt = (TextView) view.findViewById(R.id.messageTxt);
		singleTxt = (TextView) view.findViewById(R.id.singleTxt);
		doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);
		
		//未传入点击监听时使用内部监听，转发给dialogListener
		View.OnClickListener onClick = clickListener != null ? clickListener : listener ;
		cancelTxt.setOnClickListener(onClick);
		confirmTxt.setOnClickListener(onClick);
		singleTxt.setOnClickListener(onClick);
		setSingleButton(isSingleButton);
		
		//获取dialog的显示的宽度，让dialog显示到屏幕宽度的4/5
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels ;
		// Uses integer arithmetic: a 1080-pixel-wide display gives 1080 * 4 / 5 = 864 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);
	}
	
	private OnCommonDialogListener dialogListener ;
	/**
	 * Field initializers run before any constructor body, so this is already set when initView
	 * chooses between it and clickListener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cancelTxt) {
				if (dialogListener != null) {
					dialogListener.cancelTxtClick();
				}
			} else if (id == R.id.confirmTxt) {
				if (dialogListener != null) {
					dialogListener.confirmTxtClick();
				}
			} else if (id == R.id.singleTxt) {
				if (dialogListener != null) {
					dialogListener.singleTxtCliclk();
				}
			}
		}
	} ;
	
	public void setDialogListener(OnCommonDialogListener dialogListener){
		this.dialogListener = dialogListener ;
	}
	public interface OnCommonDialogListener{
		//确定按钮监听
		void confirmTxtClick();
		
		//取消按钮监听
		void cancelTxtClick();
		
		void singleTxtCliclk();
	}

	
	/**
	 * Makes singleTxt visible without hiding doubleLinear.
	 */
	public void setSingleTitle(String src){
		singleTxt.setText(src);
		singleTxt.setVisibility(View.VISIBLE);
	}
	
	
	public void setTitleTxt(String src){
		titleTxt.setText(src);
	}
	
	/**
	 * src must not be null; an empty string hides messageTxt.
	 */
	public void setMessageTxt(String src){
		if (!src.isEmpty()) {
			messageTxt.setVisibility(View.VISIBLE);
			messageTxt.setText(src);
		} else {
			messageTxt.setVisibility(View.GONE);
		}
	}
	
	
	public void setSingleTxt(String src){
		singleTxt.setText(src);
	}
	
	public void setSingleTxtColor(int color){
		singleTxt.setTextColor(color);
	}
	
	public void setConfirmTxt(String src){
		confirmTxt.setText(src);
	}
	
	public void setCancelTxt(String src){
		cancelTxt.setText(src);
	}
	
	public void setConfirmTextColor(int color){
		confirmTxt.setTextColor(color);
	}
	
	public void setCancelTextColor(int color){
		cancelTxt.setTextColor(color);
	}
	
	
}
