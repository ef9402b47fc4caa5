/*
 * Builds a prompt dialog from the dialog_common layout that shows either one button or a
 * cancel/confirm pair, plus an optional title and message. Every constructor stores its arguments
 * and then calls initView. initView inflates the layout, gives one shared click listener to all
 * three buttons, applies the single/double choice and the outside-touch flag, and sets the width
 * to four fifths of the screen. Callers fill in the texts through the setters and tell the buttons
 * apart by view id inside the one listener. position is only stored here, for callers to read
 * back.
 */
package com.belritia.xxjcy.support.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;

/**
 * 提示框
 */
public class CommonDialog extends Dialog {

	// 两选使用
	private TextView titleTxt, cancelTxt, confirmTxt;
	// 一选使用
	private TextView messageTxt, singleTxt;
	private LinearLayout doubleLinear;

	/**
	 * Read by initView, which casts it to Activity to get the display metrics, so every
	 * constructor must be given an Activity.
	 */
	private Context context;

	private View view;

	private boolean isSingleButton = false;// 单选按钮
	private boolean isCancelOnTouchOutside = true;// 点击非窗口范围时是否关闭

	/**
	 * Shared by the cancel, confirm and single buttons. It stays null until a constructor or
	 * setClickListener supplies it.
	 */
	private View.OnClickListener clickListener;
	/**
	 * 用于记录被按下的条目位置
	 */
	private int position;

	public CommonDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	/**
	 * The listener and flag are assigned before initView runs so that the first wiring and layout
	 * choice already use them.
	 */
	public CommonDialog(Context context, int theme, View.OnClickListener clickListener,
						   boolean isSingleButton) {
		super(context, theme);
		this.context = context;
		this.clickListener = clickListener;
		this.isSingleButton = isSingleButton;
		initView();
	}

	public CommonDialog(Context context, int theme, View.OnClickListener clickListener,
						   boolean isSingleButton, boolean isCancelOnTouchOutside) {
		super(context, theme);
		this.context = context;
		this.clickListener = clickListener;
		this.isSingleButton = isSingleButton;
		this.isCancelOnTouchOutside = isCancelOnTouchOutside;
		initView();
	}

	protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initView();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Keeps the field and the window in step. Only false also changes cancelability, stopping the
	 * back key too; true leaves cancelability as it was.
	 */
	public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
		isCancelOnTouchOutside = cancelOnTouchOutside;
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		if (!cancelOnTouchOutside) {
			setCancelable(false);
		}
	}

	/**
	 * Needs the views that initView looked up. It toggles singleTxt and doubleLinear so that only
	 * one of them shows at a time.
	 */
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

	private void initView() {
		// Because the root is non-null, the layout is attached to this new LinearLayout. That
		// wrapper is what view holds and what becomes the content view.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_common,
				new LinearLayout(context));
		titleTxt = (TextView) view.findViewById(R.id.titleTxt);
		cancelTxt = (TextView) view.findViewById(R.id.dialogCancelTxt);
		confirmTxt = (TextView) view.findViewById(R.id.dialogConfirmTxt);
		messageTxt = (TextView) view.findViewById(R.id.messageTxt);
		singleTxt = (TextView) view.findViewById(R.id.singleTxt);
		doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);

		// Constructors without a listener pass null here, so the buttons do nothing until
		// setClickListener is called.
		cancelTxt.setOnClickListener(clickListener);
		confirmTxt.setOnClickListener(clickListener);
		singleTxt.setOnClickListener(clickListener);
		setSingleButton(isSingleButton);

		// 对话框宽度为屏幕宽度的4/5
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For a 1080-pixel-wide screen, the dialog width becomes 1080 * 4 / 5 = 864 pixels.
		int width = dm.widthPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 4 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The params are passed together with the view so that the computed width takes effect.
		setContentView(view, lp);

		// 点击对话框外部是否消失
		setCanceledOnTouchOutside(isCancelOnTouchOutside);
		// 是否可点返回键退出
		if (!isCancelOnTouchOutside) {
			setCancelable(false);
		}
	}

	public void setSingleTitle(String src) {
		singleTxt.setText(src);
		// Shows the single button without hiding doubleLinear; use setSingleButton to switch
		// between layouts.
		singleTxt.setVisibility(View.VISIBLE);
	}

	public void setTitleTxt(String src) {
		titleTxt.setText(src);
		titleTxt.setVisibility(View.VISIBLE);
	}

	public void setMessageTxt(String src) {
		// src must not be null, because isEmpty is called on it. An empty string hides the message
		// row instead of showing blank text.
		if (!src.isEmpty()) {
			messageTxt.setVisibility(View.VISIBLE);
			messageTxt.setText(src);
		} else {
			messageTxt.setVisibility(View.GONE);
		}
	}

	public void setSingleTxt(String src) {
		singleTxt.setText(src);
	}

	public void setSingleTxtColor(int color) {
		singleTxt.setTextColor(color);
	}

	public void setConfirmTxt(String src) {
		confirmTxt.setText(src);
	}

	public void setCancelTxt(String src) {
		cancelTxt.setText(src);
	}

	public void setConfirmTextColor(int color) {
		confirmTxt.setTextColor(color);
	}

	public void setCancelTextColor(int color) {
		cancelTxt.setTextColor(color);
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		// Re-wires all three buttons, so a listener given after construction still takes effect.
		this.clickListener = clickListener;
		cancelTxt.setOnClickListener(clickListener);
		confirmTxt.setOnClickListener(clickListener);
		singleTxt.setOnClickListener(clickListener);
	}
}
