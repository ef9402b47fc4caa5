/*
 * Builds a full-width dialog at the bottom of the screen from moments_bottom_dialog, with a title,
 * a message, two item rows, a cancel/confirm pair and a single-button row. Each constructor stores
 * its arguments and then calls initView, which looks up the views, wires their clicks, applies the
 * button mode and sets the window layout. Setters called later only change text, colour or
 * visibility. By default, clicks go to an internal dispatcher that forwards them by view id to the
 * OnMomentsBottomDialogListener set with setDialogListener, unless the constructor is given its
 * own listener.
 */
package com.belritia.im.kit.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.DensityUtils;

public class ArrowIMBottomDialog extends Dialog {
	
	private Context context;
	
	
	private int position ;
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private boolean isSingleButton = false ;//默认是双按钮模式
	
	public ArrowIMBottomDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ArrowIMBottomDialog(Context context,int theme) {
		super(context,theme);
		this.context = context;
		initView();
	}
	
	/**
	 * isSingleButton is assigned before initView, because initView is the step that applies it to
	 * the views.
	 */
	public ArrowIMBottomDialog(Context context,int theme,boolean isSingleButton) {
		super(context,theme);
		this.context = context;
		this.isSingleButton = isSingleButton;
		initView();
	}
	
	/**
	 * The given listener overwrites the internal dispatcher, because field initializers run before
	 * this body. With this constructor, clicks never reach dialogListener.
	 */
	public ArrowIMBottomDialog(Context context, View.OnClickListener onClickListener,boolean isSingleButton) {
		super(context);
		this.context = context;
		this.clickListener = onClickListener ;
		this.isSingleButton = isSingleButton;
		initView();
	}
	
	/**
	 * Needs singleTxt and doubleLinear, so it only works after initView has found them. true shows
	 * singleTxt and hides the pair; false does the reverse.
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
	
	public ArrowIMBottomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initView();
	}
	
	private View view ;
	private TextView titleTxt ,cancelTxt, confirmTxt ,messageTxt ,singleTxt ,itemOneTxt ,itemTwoTxt;
	private RelativeLayout titleTxtRela ,messageTxtRela,itemOneRela ,itemTwoRela ,singleRela ;
	private LinearLayout doubleLinear ;
	
	public void initView() {
		// With a non-null root, inflate attaches the layout to that root and returns the root. So
		// view is the new LinearLayout wrapping the layout, and the lookups below search inside
		// it.
		view = LayoutInflater.from(context).inflate(R.layout.moments_bottom_dialog, new LinearLayout(context));
		titleTxt = (TextView) view.findViewById(R.id.titleTxt);
		cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
		confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
		messageTxt = (TextView) view.findViewById(R.id.messageTxt);
		itemOneTxt = (TextView) view.findViewById(R.id.itemOneTxt);
		itemTwoTxt = (TextView) view.findViewById(R.id.itemTwoTxt);
		singleTxt = (TextView) view.findViewById(R.id.singleTxt);
		titleTxtRela = (RelativeLayout) view.findViewById(R.id.titleTxtRela);
		messageTxtRela = (RelativeLayout) view.findViewById(R.id.messageTxtRela);
		itemOneRela = (RelativeLayout) view.findViewById(R.id.itemOneRela);
		itemTwoRela = (RelativeLayout) view.findViewById(R.id.itemTwoRela);
		// The single-button row is the view with id itemThreeRela, and the dispatcher maps that id
		// to singleRelaCliclk.
		singleRela = (RelativeLayout) view.findViewById(R.id.itemThreeRela);
		doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);
		
		// Attaches whatever clickListener holds at this point: the internal dispatcher, or the
		// constructor's listener when one was passed.
		cancelTxt.setOnClickListener(clickListener);
		confirmTxt.setOnClickListener(clickListener);
		itemOneRela.setOnClickListener(clickListener);
		itemTwoRela.setOnClickListener(clickListener);
		singleRela.setOnClickListener(clickListener);
		setSingleButton(isSingleButton);
		
		// The content is as wide as the screen width returned by DensityUtils.getScreenWith, and
		// the window is placed at the bottom.
		int width = DensityUtils.getScreenWith(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);
	}
	
	private OnMomentsBottomDialogListener dialogListener ;
	/**
	 * Compares the clicked view's id with each wired id and calls the matching dialogListener
	 * method. Nothing happens while dialogListener is null.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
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
			} else if (id == R.id.itemThreeRela) {
				if (dialogListener != null) {
					dialogListener.singleRelaCliclk();
				}
			} else if (id == R.id.itemOneRela) {
				if (dialogListener != null) {
					dialogListener.ItemOneRelaClick();
				}
			} else if (id == R.id.itemTwoRela) {
				if (dialogListener != null) {
					dialogListener.ItemTwoRelaClick();
				}
			}
		}
	} ;
	
	/**
	 * Can be set at any time, since the dispatcher reads dialogListener on each click.
	 */
	public void setDialogListener(OnMomentsBottomDialogListener dialogListener){
		this.dialogListener = dialogListener ;
	}
	public interface OnMomentsBottomDialogListener{
		//确定按钮监听
		void confirmTxtClick();
		
		//取消按钮监听
		void cancelTxtClick();
		
		//子项一的监听
		void ItemOneRelaClick();
		
		//子项二的监听
		void ItemTwoRelaClick();
		
		//单个按钮的监听
		void singleRelaCliclk();
		
	}

	/**
	 * Shows singleTxt without hiding doubleLinear, unlike setSingleButton(true).
	 */
	public void setSingleTitle(String src){
		singleTxt.setText(src);
		singleTxt.setVisibility(View.VISIBLE);
	}
	
	public void setTitleTxt(String src){
		titleTxt.setText(src);
	}
	
	/**
	 * src must not be null, because isEmpty is called on it. An empty string hides the message
	 * view instead of showing blank text.
	 */
	public void setMessageTxt(String src){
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
	
	public void setItemOneTxt(String src){
		itemOneTxt.setText(src);
	}
	
	public void setItemOneTxtColor(int color){
		itemOneTxt.setTextColor(color);
	}
	
	public void setItemTwoTxt(String src){
		itemTwoTxt.setText(src);
	}
	
	public void setItemTwo(boolean isShowItemTwo){
		if (isShowItemTwo) {
			itemTwoRela.setVisibility(View.VISIBLE);
		} else {
			itemTwoRela.setVisibility(View.GONE);
		}
	}
	
	public void setNoTitleAndMessage() {
		titleTxtRela.setVisibility(View.GONE);
		messageTxtRela.setVisibility(View.GONE);
	}
}
